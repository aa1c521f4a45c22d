/*
 * Runs the first keyword search off the UI thread with the Constants credentials, pageSize and
 * both type codes, then parses the result with parseFirstPage on the UI thread. A null list means
 * ret 1 and shows a network-error toast, and an empty list shows a no-data toast. Any rows are
 * appended to resultList.
 */
package com.ralnedex.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ralnedex.api.ApiClient;
import com.ralnedex.util.Constants;

import java.util.ArrayList;
import java.util.List;

class SearchListTask extends AsyncTask {
    final SearchListActivity activity;

    SearchListTask(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String item = "";
        try {
            item = ApiClient.getInstance().search(activity, activity.keyword,
                    Constants.apiKey, Constants.apiPassword, activity.pageSize,
                    activity.firstTypeCode, activity.secondTypeCode);
            // Reached only when search returned without throwing.
            activity.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.progressDialog.dismiss();
        }
        return item;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        List list = new ArrayList();
        String json = (String) o;
        try {
            list = activity.parseFirstPage(json);
            if (list == null) {
                Toast.makeText(activity,
                        "发生网络错误，请重试！", Toast.LENGTH_LONG).show();
            } else {
                if (list.size() == 0) {
                    Toast.makeText(activity,
                            "查无数据，请更换查询关键词再查！", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // parseFirstPage returns null on ret 1, so this check keeps that null out of addAll; the
        // adapter is rebound either way.
        if (list != null) {
            activity.resultList.addAll(list);
        }
        activity.resultAdapter.setItems(activity.resultList);
    }
}
