/*
 * Shows one trademark's details. onCreate takes an IconDetail from the intent extra appSearch,
 * binds views and listeners, then starts SearchInfoTask; parseInfo writes that task's result into
 * the text fields and turns it into flow rows for the list. parseInfo also stores the image code
 * and registration number. The three bottom tabs open the image, notice and goods screens with
 * these values, but only when the image code is non-empty. onTouch swaps each tab's icon and label
 * colour on press and release, and returns false so the click still fires.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.adapter.InfoListAdapter;
import com.ralnedex.model.IconDetail;
import com.ralnedex.model.StringPair;
import com.ralnedex.util.NetworkUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInfoActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    // 注册号
    private TextView regNoText;
    /**
     * parseInfo fills it with the response's intCls.
     */
    private TextView currentStateText;
    // 商品类别
    private TextView shopTypeText;
    /**
     * Shows the response's appDate.
     */
    private TextView dateText;
    // 申请人
    private TextView chineseNameText;
    // 地址
    private TextView addressText;
    // 初审公告
    private TextView firstDateNoText;
    /**
     * Shows announcementDate, next to the issue in firstDateNoText.
     */
    private TextView firstDateText;
    // 注册公告
    private TextView regDateNoText;
    /**
     * Shows regDate; regDateNoText holds regIssue.
     */
    private TextView regDateText;
    // 专用期限
    private TextView useDateText;

    // 商标名称
    private TextView barNameText;
    // 查询结果列表
    private ListView infoListView;
    // 返回
    private Button backButton;

    // 图样
    TextView imgLabel;
    // 公告
    TextView announceLabel;
    // 商品服务
    TextView serviceLabel;
    /**
     * The three tab layouts take both click and touch listeners: onTouch restyles them and onClick
     * opens screens.
     */
    private LinearLayout imgLayout;
    private LinearLayout announceLayout;
    private LinearLayout serviceLayout;
    /**
     * Icons whose backgrounds onTouch swaps between the normal and _focus drawables.
     */
    ImageView imgIcon;
    ImageView announceIcon;
    ImageView serviceIcon;

    // 查询参数
    String searchRegNo = "";
    /**
     * Both are set in onCreate from the IconDetail. SearchInfoTask reads them, and searchIntCls is
     * also passed on to the notice and goods screens.
     */
    String searchIntCls = "";
    /**
     * Replaced in onCreate by the intent's IconDetail.
     */
    private IconDetail searchItem = new IconDetail();
    /**
     * Flow rows from parseInfo; SearchInfoTask appends to it and hands it to infoAdapter.
     */
    List infoList = new ArrayList();
    InfoListAdapter infoAdapter;
    /**
     * Empty until parseInfo reads tmImg; onClick treats empty as a failed fetch for all three
     * tabs.
     */
    private String trademarkImage = "";
    /**
     * regNo from the response, sent to the notice and goods screens instead of searchRegNo.
     */
    private String regNumber = "";
    /**
     * Created only when the network is available; SearchInfoTask dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Called by SearchInfoTask on the UI thread, which is why it can set text views and show a
     * toast. Every key read with getString must exist, or it throws JSONException and leaves the
     * fields set so far in place. A ret of 1 shows the URL-decoded msg, but parsing continues.
     */
    public List parseInfo(String json) throws JSONException {
        List list = new ArrayList();
        JSONObject obj;
        JSONArray arr;
        obj = new JSONObject(json);
        String ret = obj.getString("ret");
        String msg = obj.getString("msg");
        // Saved before the ret check, so tmImg and regNo are required even in an error response.
        trademarkImage = obj.getString("tmImg");
        regNumber = obj.getString("regNo");
        if (Integer.parseInt(ret) == 1) {
            Toast.makeText(this, URLDecoder.decode(msg),
                    1000).show();
        }
        if (obj.has("regNo")) {
            regNoText.setText(obj.getString("regNo"));
        }
        currentStateText.setText(obj.getString("intCls"));
        shopTypeText.setText(obj.getString("category"));
        dateText.setText(obj.getString("appDate"));
        chineseNameText.setText(obj.getString("applicantCn"));
        addressText.setText(obj.getString("addressCn"));
        firstDateNoText.setText(obj.getString("announcementIssue"));
        firstDateText.setText(obj.getString("announcementDate"));
        regDateNoText.setText(obj.getString("regIssue"));
        regDateText.setText(obj.getString("regDate"));
        useDateText.setText(obj.getString("privateDate"));
        // flow is read as a string and re-parsed, so it can be a nested array or a string holding
        // one.
        arr = new JSONArray(obj.getString("flow"));

        int infoLength = arr.length();
        for (int i = 0; i < infoLength; i++) {
            JSONObject rowObj = arr.getJSONObject(i);
            // First is the date and second the step name, in response order.
            StringPair flowItem = new StringPair();
            flowItem.setFirst(rowObj.getString("flowDate"));
            flowItem.setSecond(rowObj.getString("flowName"));
            list.add(flowItem);
        }
        return list;
    }

    /**
     * Must run after setContentView and before bindListeners, since the listeners attach to these
     * views.
     */
    void bindViews() {
        regNoText = findViewById(R.id.txtRegNo);
        shopTypeText = findViewById(R.id.txtShopType);
        dateText = findViewById(R.id.txtDate);
        currentStateText = findViewById(R.id.txtCurrentState);
        addressText = findViewById(R.id.txtAddress);
        chineseNameText = findViewById(R.id.txtChineseName);
        firstDateNoText = findViewById(R.id.txtFirstDateNo);
        regDateNoText = findViewById(R.id.txtRegDateNo);
        firstDateText = findViewById(R.id.txtFirstDate);
        regDateText = findViewById(R.id.txtRegDate);
        useDateText = findViewById(R.id.txtUseDate);
        barNameText = findViewById(R.id.txtBarName);
        infoListView = findViewById(R.id.lsvSearchInfo);
        backButton = findViewById(R.id.btnBack);
        imgLayout = findViewById(R.id.linLayImg);
        announceLayout = findViewById(R.id.linLayAnnounce);
        serviceLayout = findViewById(R.id.linLayService);
        imgIcon = findViewById(R.id.imvImg);
        announceIcon = findViewById(R.id.imvAnnounce);
        serviceIcon = findViewById(R.id.imvService);
        imgLabel = findViewById(R.id.txtImg);
        announceLabel = findViewById(R.id.txtAnnounce);
        serviceLabel = findViewById(R.id.txtService);
    }

    void bindListeners() {
        backButton.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        announceLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        // Touch listeners only restyle; since onTouch returns false, each tap still reaches
        // onClick.
        imgLayout.setOnTouchListener(this);
        announceLayout.setOnTouchListener(this);
        serviceLayout.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linLayImg:
                // An empty trademarkImage, as when no fetch ran or parseInfo failed before tmImg,
                // blocks navigation with a toast.
                if (trademarkImage.equals(""))
                    Toast.makeText(SearchInfoActivity.this, "查询数据失败！", Toast.LENGTH_LONG).show();
                else {
                    intent = new Intent(SearchInfoActivity.this,
                            InfoImgActivity.class);
                    // InfoImgActivity receives the image code as tmImg.
                    intent.putExtra("tmImg", trademarkImage);
                    startActivity(intent);
                }
                break;
            case R.id.linLayAnnounce:
                // The image code also gates the notice and goods tabs, though they send regNumber
                // and searchIntCls instead.
                if (trademarkImage.equals(""))
                    Toast.makeText(SearchInfoActivity.this, "查询数据失败！", Toast.LENGTH_LONG).show();
                else {
                    intent = new Intent(SearchInfoActivity.this,
                            SearchGgActivity.class);
                    // Sends the response's regNo, not the one from the intent.
                    intent.putExtra("regNo", regNumber);
                    intent.putExtra("intCls", searchIntCls);
                    startActivity(intent);
                }
                break;
            case R.id.linLayService:
                if (trademarkImage.equals(""))
                    Toast.makeText(SearchInfoActivity.this, "查询数据失败！", Toast.LENGTH_LONG).show();
                else {
                    intent = new Intent(SearchInfoActivity.this,
                            SearchGoodsActivity.class);
                    intent.putExtra("regNo", regNumber);
                    intent.putExtra("intCls", searchIntCls);
                    startActivity(intent);
                }
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_info);

        // getExtras() must be non-null and hold "appSearch", or this throws.
        searchItem = (IconDetail) this.getIntent().getExtras()
                .getSerializable("appSearch");
        // searchIntCls and searchRegNo must be set before SearchInfoTask starts, since its
        // background step reads them.
        searchIntCls = searchItem.getIntCls();
        searchRegNo = searchItem.getRegNo();

        bindViews();
        bindListeners();

        // The adapter starts on the empty infoList that SearchInfoTask later appends to.
        infoAdapter = new InfoListAdapter(this, infoList);
        infoListView.setAdapter(infoAdapter);
        // The title shows the list item's trademark name; parseInfo never changes it.
        barNameText.setText(searchItem.getTmName());
        // Without a network no task runs, progressDialog stays null and trademarkImage stays
        // empty, so every tab shows the failure toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(SearchInfoActivity.this,
                    "网络连接失败，请检查你的网络设置", Toast.LENGTH_LONG).show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("查询中，请稍候...");
            progressDialog.setIndeterminate(false);
            // Touching outside cannot dismiss the dialog; it closes when the task's background
            // step ends.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The argument is not read by the task's doInBackground.
            new SearchInfoTask(this).execute("");
        }
    }

    /**
     * Each tab pairs an icon with a label. ACTION_DOWN shows the _focus drawable and the bottom
     * colour, and ACTION_UP restores the normal drawable and white. Returning false lets the
     * view's click handling continue.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.linLayImg:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        imgIcon.setBackgroundResource(R.drawable.tupianbtn_focus);
                        imgLabel.setTextColor(getResources().getColor(R.color.bottom));
                        break;
                    case MotionEvent.ACTION_UP:
                        imgIcon.setBackgroundResource(R.drawable.tupianbtn);
                        imgLabel.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.linLayAnnounce:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        announceIcon.setBackgroundResource(R.drawable.gonggaobtn_focus);
                        announceLabel.setTextColor(getResources().getColor(R.color.bottom));
                        break;
                    case MotionEvent.ACTION_UP:
                        announceIcon.setBackgroundResource(R.drawable.gonggaobtn);
                        announceLabel.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.linLayService:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        serviceIcon.setBackgroundResource(R.drawable.chanpinbtn_focus);
                        serviceLabel.setTextColor(getResources().getColor(R.color.bottom));
                        break;
                    case MotionEvent.ACTION_UP:
                        serviceIcon.setBackgroundResource(R.drawable.chanpinbtn);
                        serviceLabel.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
