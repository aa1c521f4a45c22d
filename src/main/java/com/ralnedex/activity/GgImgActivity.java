/*
 * Shows one page image downloaded over HTTP, chosen by the issue number and page passed in the
 * launching intent. onCreate copies the "ggQihao" and "ggPage" extras into qiHao and page. If the
 * network is available, it then shows a spinner the user cannot cancel and starts a GgImgLoadTask
 * with this activity. loadBitmap builds its query from those two fields and the credentials in
 * Constants, so the fields have to be set before it runs.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.util.Constants;
import com.ralnedex.util.NetworkUtil;
import com.ralnedex.util.ZoomTouchListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GgImgActivity extends Activity{
	ImageView imageView;
	private String qiHao="";
	private String page="";
	ProgressDialog progressDialog;

	/**
	 * This blocks on network I/O, so it belongs off the main thread. It returns whatever
	 * BitmapFactory decodes, which is null when the response is not a decodable image.
	 */
	public Bitmap loadBitmap() throws IOException {
		URL url = new URL("http://www.tmkoo.com/sbgg-pic.php?isPng=true&apiKey="
				+ encodeParam(Constants.apiKey) + "&apiPassword=" + encodeParam(Constants.apiPassword)
				+ "&qh=" + encodeParam(qiHao) + "&page=" + encodeParam(page));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.connect();
		InputStream is = conn.getInputStream();
		Bitmap bmap = BitmapFactory.decodeStream(is);
		is.close();
		return bmap;
	}

	/**
	 * String.valueOf turns a null into the text "null" before encoding. A missing extra or
	 * credential therefore still becomes a query value and raises no exception here.
	 */
	private static String encodeParam(String value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gg_img);
		qiHao=getIntent().getExtras().getString("ggQihao");
		page=getIntent().getExtras().getString("ggPage");
		imageView=findViewById(R.id.imvGgImg);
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
			GgImgLoadTask task=new GgImgLoadTask(this);
			task.execute("");
		}
		// The zoom listener is attached in both branches, including when no load was started.
		imageView.setOnTouchListener(new ZoomTouchListener());
	}
}
