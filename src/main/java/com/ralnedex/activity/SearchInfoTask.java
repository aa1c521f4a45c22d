/*
 * Fetches one trademark's detail JSON off the UI thread, using the Constants credentials and the
 * activity's searchRegNo and searchIntCls. On the UI thread parseInfo fills the views, and its
 * flow rows are appended to infoList before the adapter is rebound.
 */
package com.ralnedex.activity;

import android.os.AsyncTask;

import com.ralnedex.api.ApiClient;
import com.ralnedex.util.Constants;

import java.util.ArrayList;
import java.util.List;

//异步任务获取商标详情列表
class SearchInfoTask extends AsyncTask {
    final SearchInfoActivity activity;

    SearchInfoTask(SearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String item = "";
        try {
            item = ApiClient.getInstance().getInfo(Constants.apiKey,
                    Constants.apiPassword, activity.searchRegNo,
                    activity.searchIntCls);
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
        // Stays empty if parseInfo throws, so no rows are added, though fields set before the
        // throw remain.
        List list = new ArrayList();
        String json = (String) o;
        try {
            list = activity.parseInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.infoList.addAll(list);

        activity.infoAdapter.setItems(activity.infoList);
    }
}
