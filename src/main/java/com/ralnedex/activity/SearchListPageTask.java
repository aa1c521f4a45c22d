/*
 * Requests a further results page off the UI thread, using the activity's logId, pageSize and
 * currentPage. On the UI thread it parses the page with parseResults, appends the rows to
 * resultList and rebinds the adapter.
 */
package com.ralnedex.activity;

import android.os.AsyncTask;

import com.ralnedex.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

//异步任务翻页
class SearchListPageTask extends AsyncTask {
    final SearchListActivity activity;

    SearchListPageTask(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String item = "";
        try {
            item = ApiClient.getInstance().searchScroll(
                    activity.logId, activity.pageSize, activity.currentPage);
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
        // Left empty if parseResults throws, so a failed page adds no rows.
        List list = new ArrayList();
        String json = (String) o;
        try {
            list = activity.parseResults(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.resultList.addAll(list);
        activity.resultAdapter.setItems(activity.resultList);
    }
}
