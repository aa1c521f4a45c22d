/*
 * Shows a single image looked up by the code passed as the "tmImg" extra. onCreate shows the
 * spinner first and dismisses it at once if the network is unavailable; otherwise it starts an
 * InfoImgLoadTask with this activity. fetchBitmap is the blocking download that builds its URL
 * from the code it is given. The back button just finishes the screen.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.util.NetworkUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class InfoImgActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	String tmImgCode = "";
	ImageView imageView;
	ProgressDialog progressDialog;

	/**
	 * Does not throw on failure: encoding, connection and read errors are printed, and the method
	 * returns null. It also returns null when the response is not a decodable image. It blocks on
	 * the network, so it belongs off the main thread.
	 */
	public Bitmap fetchBitmap(String tmImgCode) {
		URL url = null;
		try {
			url = new URL("http://www.tmkoo.com/pic.php?zch="
					+ URLEncoder.encode(String.valueOf(tmImgCode), "UTF-8"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Bitmap bmpimg = null;

		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmpimg = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bmpimg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_img);
		backButton = findViewById(R.id.btnBack);
		tmImgCode = getIntent().getExtras().getString("tmImg");
		imageView = findViewById(R.id.imvSearchImg);
		// The dialog is shown before the network check, so both branches start with it visible;
		// the offline branch dismisses it itself.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("查询中，请稍候...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接失败，请检查你的网络设置", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		} else {
			InfoImgLoadTask task = new InfoImgLoadTask(this);
			task.execute("");

		}
		backButton.setOnClickListener(this);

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
