/*
 * Runs a keyword search and lists the matching trademarks. onCreate reads the keyword and two type
 * codes from the intent and starts SearchListTask; parseFirstPage turns that response into rows
 * and records the total, page count and logId. Later pages go through loadNextPage and
 * SearchListPageTask, which send logId, pageSize and currentPage and parse with parseResults.
 * Tapping a row opens SearchInfoActivity with that IconDetail.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.R;
import com.ralnedex.adapter.KeyWordListAdapter;
import com.ralnedex.model.IconDetail;
import com.ralnedex.util.NetworkUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends Activity implements View.OnClickListener {
    // 主题文字
    private TextView titleText;
    // 结果列表
    private ListView listView;
    // 返回
    private Button backButton;

    // 查询关键词第一个类型
    private String firstType;
    // 查询关键词第二个类型
    private String secondType;
    /**
     * Defaults used when the intent lacks typeInt1 or typeInt2; SearchListTask sends both to the
     * search.
     */
    int firstTypeCode = 1;
    int secondTypeCode = 0;
    // 查询关键词
    String keyword;
    // 页码
    int currentPage = 1;
    /**
     * Sent to the server as the page size; parseFirstPage counts the pages by it.
     */
    int pageSize = 15;
    /**
     * Set from the first response; SearchListPageTask sends it back to fetch further pages.
     */
    String logId = "";
    // 总记录数与总页数
    private int totalRecords = 0;
    /**
     * The ceiling of totalRecords over pageSize. It stays 0 until a first response with a ret
     * other than 1, so loadNextPage does nothing before then.
     */
    private int pageCount = 0;
    ProgressDialog progressDialog;
    KeyWordListAdapter resultAdapter;
    List resultList = new ArrayList();
    /**
     * Set by SearchListTask once its search call returns without throwing.
     */
    boolean loaded = false;

    /**
     * Reads totalRecords and logId and sets the title before checking ret, so those keys must
     * exist even in an error response. A ret of 1 returns null, which SearchListTask reports as a
     * network error.
     */
    public List parseFirstPage(String json) throws JSONException {
        List list = new ArrayList();
        JSONObject obj;
        JSONArray arr;
        obj = new JSONObject(json);
        String ret = obj.getString("ret");
        String msg = obj.getString("msg");
        totalRecords = Integer.parseInt(obj.getString("allRecords"));
        titleText.setText(keyword + "  [共" + totalRecords + "条]");
        logId = obj.getString("logId");
        if (Integer.parseInt(ret) == 1) {
            list = null;
        } else {
            // Example: 31 records at pageSize 15 give 31/15 = 2 plus 1 = 3 pages, while 30 records
            // give exactly 2.
            if (totalRecords % pageSize == 0) {
                pageCount = totalRecords / pageSize;
            } else {
                pageCount = totalRecords / pageSize + 1;
            }
            // results is read as a string and re-parsed as an array.
            arr = new JSONArray(obj.getString("results"));
            int infoLength = arr.length();
            for (int i = 0; i < infoLength; i++) {
                IconDetail item = new IconDetail();
                // Top-level values are copied into every row, and "remainCount" is required here.
                item.setRet(obj.getString("ret"));
                item.setMsg(obj.getString("msg"));
                item.setRemainCount(obj.getString("remainCount"));
                item.setAllRecords(obj.getString("allRecords"));
                item.setLogId(obj.getString("logId"));
                JSONObject rowObj = arr.getJSONObject(i);
                item.setRegNo(rowObj.getString("regNo"));
                item.setIntCls(rowObj.getString("intCls"));
                item.setTmName(rowObj.getString("tmName"));
                item.setApplicantCn(rowObj.getString("applicantCn"));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Parses a later page. Unlike parseFirstPage, on ret 1 it shows the decoded msg as a toast but
     * still reads results, and its rows carry only ret and msg from the top level.
     */
    public List parseResults(String json) throws JSONException {
        List list = new ArrayList();
        JSONObject obj;
        JSONArray arr;
        obj = new JSONObject(json);
        String ret = obj.getString("ret");
        String msg = obj.getString("msg");
        if (Integer.parseInt(ret) == 1) {
            Toast.makeText(this, URLDecoder.decode(msg),
                    1000).show();
        }
        arr = new JSONArray(obj.getString("results"));
        int infoLength = arr.length();
        for (int i = 0; i < infoLength; i++) {
            IconDetail item = new IconDetail();
            item.setRet(obj.getString("ret"));
            item.setMsg(obj.getString("msg"));
            JSONObject rowObj = arr.getJSONObject(i);
            item.setRegNo(rowObj.getString("regNo"));
            item.setIntCls(rowObj.getString("intCls"));
            item.setTmName(rowObj.getString("tmName"));
            item.setApplicantCn(rowObj.getString("applicantCn"));
            list.add(item);
        }
        return list;
    }

    // 实例化控件
    void bindViews() {
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.txtBarName);
        listView = findViewById(R.id.lsvSearch);
    }

    /**
     * Both listeners hold this activity and read its fields.
     */
    void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new SearchListItemClickListener(this));
    }

    /**
     * Guarded by currentPage <= pageCount, so with pageCount 0 before the first response nothing
     * loads. progressDialog must already exist, which relies on onCreate having created it.
     */
    public void loadNextPage() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络连接失败，请检查你的网络设置",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (currentPage <= pageCount) {
                progressDialog.show();
                new SearchListPageTask(this).execute("");
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        Intent intent = getIntent();
        firstType = intent.getStringExtra("type1");
        secondType = intent.getStringExtra("type2");
        firstTypeCode = intent.getIntExtra("typeInt1", 1);
        secondTypeCode = intent.getIntExtra("typeInt2", 0);
        // keyName is both the search term and the title until the first response arrives.
        keyword = intent.getStringExtra("keyName");

        bindViews();
        bindListeners();

        titleText.setText(keyword);
        // The adapter starts with the empty resultList that the tasks append to.
        resultAdapter = new KeyWordListAdapter(this, resultList);
        listView.setAdapter(resultAdapter);
        // Without a network no dialog is created and no search runs.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络连接失败，请检查你的网络设置",
                    Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("查询中，请稍候...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The task ignores its argument.
            new SearchListTask(this).execute("");
        }
    }
}
