/*
 * List screen of announcement entries for the regNo and intCls received as extras. onCreate binds
 * a GgListAdapter to the results list; if the network is available, it shows a spinner and starts
 * a SearchGgTask. parseGgs turns a JSON response into ApiResponse rows, and row clicks go to a
 * GgItemClickListener. The adapter holds the same results list object, so entries added to it
 * appear once the adapter is notified.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.adapter.GgListAdapter;
import com.ralnedex.model.ApiResponse;
import com.ralnedex.util.NetworkUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGgActivity extends Activity implements View.OnClickListener {
	String regNo = "";
	String intCls = "";
	private Button backButton;
	private ListView listView;
	ProgressDialog progressDialog;
	List results = new ArrayList();
	GgListAdapter adapter;
	TextView barName;

	/**
	 * Expects string fields "ret" and "msg" plus a "ggs" array, and each element needs ggDate,
	 * ggQihao, ggName and ggPage or a JSONException is thrown. A non-numeric ret makes parseInt
	 * throw. When ret is 1, the URL-decoded msg is toasted, but the entries are still parsed; for
	 * example {"ret":"1","msg":"x","ggs":[]} shows x and returns an empty list.
	 */
	public List parseGgs(String json) throws JSONException {
		List ggs = new ArrayList();
		JSONObject object = new JSONObject(json);
		String ret = object.getString("ret");
		String msg = object.getString("msg");
		if (Integer.parseInt(ret) == 1) {
			Toast.makeText(this, URLDecoder.decode(msg), 5000).show();
		}
		// getString yields the array's text whether ggs is an embedded array or a quoted string,
		// and JSONArray parses that text back.
		JSONArray gs = new JSONArray(object.getString("ggs"));
		int length = gs.length();
		for (int i = 0; i < length; i++) {
			ApiResponse gg = new ApiResponse();
			JSONObject o = gs.getJSONObject(i);
			gg.setGgDate(o.getString("ggDate"));
			gg.setGgQihao(o.getString("ggQihao"));
			gg.setGgName(o.getString("ggName"));
			gg.setGgPage(o.getString("ggPage"));
			ggs.add(gg);

		}

		return ggs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_gg);
		Bundle bData = getIntent().getExtras();
		regNo = bData.getString("regNo");
		intCls = bData.getString("intCls");
		listView = findViewById(R.id.lsvSearchGg);
		backButton = findViewById(R.id.btnBack);
		barName = findViewById(R.id.txtBarName);
		adapter = new GgListAdapter(this, results);
		listView.setAdapter(adapter);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this,
					"网络连接失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("查询中，请稍候...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			SearchGgTask task = new SearchGgTask(this);
			task.execute("");
		}
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new GgItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}
}
