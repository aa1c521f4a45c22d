/*
 * List screen of goods entries for the regNo and intCls received as extras. onCreate binds a
 * GoodsListAdapter to the goods list; if the network is available, it shows a spinner and starts a
 * SearchGoodsTask. parseGoods maps each JSON element's goodsCode and goodsName into a KeyValue's
 * key and value. Because the adapter shares the goods list object, rows added to it show once the
 * adapter is notified.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.adapter.GoodsListAdapter;
import com.ralnedex.model.KeyValue;
import com.ralnedex.util.NetworkUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodsActivity extends Activity implements View.OnClickListener {
	String regNo = "";
	String intCls = "";
	private Button backButton;
	private ListView listView;
	ProgressDialog progressDialog;
	List goods = new ArrayList();
	GoodsListAdapter adapter;

	/**
	 * Needs string fields "ret" and "msg" and a "goods" array; a missing field or a non-numeric
	 * ret throws. A ret of 1 toasts the URL-decoded msg but still returns the parsed entries, and
	 * an empty goods array returns an empty list.
	 */
	public List parseGoods(String json) throws JSONException {
		List gs = new ArrayList();
		JSONObject obj = new JSONObject(json);
		String ret = obj.getString("ret");
		String msg = obj.getString("msg");
		if (Integer.parseInt(ret) == 1) {
			Toast.makeText(this, URLDecoder.decode(msg), Toast.LENGTH_LONG).show();
		}
		// Reading goods as a string and reparsing it accepts either an embedded array or a quoted
		// array text.
		JSONArray goodsJ = new JSONArray(obj.getString("goods"));
		int length = goodsJ.length();
		for (int i = 0; i < length; i++) {
			KeyValue good = new KeyValue();
			JSONObject o = goodsJ.getJSONObject(i);
			good.setKey(o.getString("goodsCode"));
			good.setValue(o.getString("goodsName"));
			gs.add(good);
		}

		return gs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		Bundle bData = getIntent().getExtras();
		regNo = bData.getString("regNo");
		intCls = bData.getString("intCls");
		listView = findViewById(R.id.lsvSearchGoods);
		backButton = findViewById(R.id.btnBack);
		adapter = new GoodsListAdapter(this, goods);
		listView.setAdapter(adapter);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this,
					"网络连接失败，请检查你的网络设置", Toast.LENGTH_LONG).show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("查询中，请稍候...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			SearchGoodsTask task = new SearchGoodsTask(this);
			task.execute("");
		}
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			SearchGoodsActivity.this.finish();
			break;

		default:
			break;
		}
	}
}
