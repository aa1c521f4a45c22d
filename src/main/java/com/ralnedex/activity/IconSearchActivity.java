/*
 * Keyword search screen that makes sure a registration number exists before it hands a search to
 * SearchListActivity. onCreate reads regNo and the API credentials from the private "AppReg"
 * preferences. If regNo is blank, it derives one from the MAC address and starts a RegisterTask
 * behind a spinner; otherwise it copies the stored values into the static Constants fields. A
 * search click either repeats that registration step, when regNo is still empty, or launches the
 * list screen with both spinner choices and the keyword. Back has to be pressed twice within two
 * seconds to exit.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.util.Constants;
import com.ralnedex.util.WifiUtil;

public class IconSearchActivity extends Activity implements View.OnClickListener {
	private Spinner typeSpinner1;
	private Spinner typeSpinner2;
	private EditText searchNameEdit;
	private Button searchButton;
	/**
	 * An empty string means unregistered; onCreate and onClick both test this before a search can
	 * proceed.
	 */
	String regNo = "";
	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private String apiKey;
	private String apiPassword;
	/**
	 * Starts at 0, so the first back press is always more than two seconds after the recorded
	 * time.
	 */
	private Long lastBackTime = 0L;

	void initViews() {
		typeSpinner1 = findViewById(R.id.spinnerType1);
		typeSpinner2 = findViewById(R.id.spinnerType2);
		searchButton = findViewById(R.id.btnSearch);
		searchNameEdit = findViewById(R.id.edtSearchName);
	}

	void setListeners() {
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// An empty or whitespace-only keyword shows a prompt and stops without searching or
			// registering.
			if (searchNameEdit.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
				break;
			}
			// not registered yet: register first instead of searching
			if (regNo.equals("")) {
				regNo = WifiUtil.getMacAddress(this);
				// Cut to at most 11 characters, and a shorter value is kept whole; for example
				// "aa:bb:cc:dd:ee:ff" becomes "aa:bb:cc:dd".
				if (regNo.length() > 11) {
					regNo = regNo.substring(0, 11);
				}
				progressDialog = new ProgressDialog(this);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("查询中，请稍候...");
				progressDialog.setIndeterminate(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();

				RegisterTask task = new RegisterTask(this);
				task.execute("");
				// This click only starts registration. The user has to press search again to run
				// the query.
				break;
			}
			// Focus is cleared and the keyboard hidden before the next screen opens.
			searchNameEdit.clearFocus();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchNameEdit
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			Intent it=new Intent(IconSearchActivity.this,SearchListActivity.class);
			
			// Spinner 1's position is sent 1-based and spinner 2's 0-based. Picking the first
			// entry of each arrives as typeInt1 = 1 and typeInt2 = 0; the visible labels travel as
			// "type1" and "type2".
			int typeInt1=typeSpinner1.getSelectedItemPosition()+1;
			int typeInt2=typeSpinner2.getSelectedItemPosition();
			it.putExtra("typeInt1", typeInt1);
			it.putExtra("typeInt2", typeInt2);
			it.putExtra("type1", typeSpinner1.getSelectedItem().toString());
			it.putExtra("type2", typeSpinner2.getSelectedItem().toString());
			it.putExtra("keyName", searchNameEdit.getText().toString());
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icon_search);
		initViews();
		prefs = getSharedPreferences("AppReg", MODE_PRIVATE);
		editor = prefs.edit();
		regNo = prefs.getString("regNo", "");
		apiKey = prefs.getString("apiKey", "");
		apiPassword = prefs.getString("apiPassword", "");
		// Trimming here means a stored whitespace-only value also triggers registration, whereas
		// onClick compares without trimming.
		if (regNo.trim().equals("")) {
			regNo = WifiUtil.getMacAddress(this);
			if (regNo.length() > 11) {
				regNo = regNo.substring(0, 11);
			}
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("查询中，请稍候...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			RegisterTask task = new RegisterTask(this);
			task.execute("");
		} else {
			// Only this branch fills Constants; on the registration path this method leaves them
			// unchanged.
			Constants.regNo = regNo;
			Constants.apiKey = apiKey;
			Constants.apiPassword = apiPassword;
		}
		
		// Both spinners list the type1 and type2 string-array resources, and their order defines
		// the positions sent in onClick.
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(this, R.array.type1,
						android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner1.setAdapter(adapter1);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(this, R.array.type2,
						android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner2.setAdapter(adapter2);

		setListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// More than 2000 ms since the recorded press shows the "press again" toast and records
			// the new time. A second press inside that window finishes the activity and ends the
			// process.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				System.out.println(1);
				Toast.makeText(this, "请再按一次返回退出！", Toast.LENGTH_LONG).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		} else {
			// Other keys, and back events that are not ACTION_DOWN, go to the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
