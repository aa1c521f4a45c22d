/*
 * Fetches the trademark's notice list as JSON off the UI thread, using the Constants credentials
 * and the activity's regNo and intCls. On the UI thread it parses the JSON with parseGgs, appends
 * the rows to activity.results and rebinds the adapter. The title shows the count, and a toast
 * appears when no rows come back.
 */
package com.ralnedex.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ralnedex.api.ApiClient;
import com.ralnedex.util.Constants;

import java.util.ArrayList;
import java.util.List;

//异步加载公告
class SearchGgTask extends AsyncTask {
    final SearchGgActivity activity;

    SearchGgTask(SearchGgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String item = "";
        try {
            item = ApiClient.getInstance().getGg(Constants.apiKey,
                    Constants.apiPassword, activity.regNo, activity.intCls);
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
            list = activity.parseGgs(json);
            if (list == null || list.size() == 0) {
                Toast.makeText(activity, "\u6682\u65e0\u516c\u544a\u6570\u636e",
                        Toast.LENGTH_LONG).show();
            }

            activity.barName.setText("商标公告" + "  (共"
                    + (list == null ? "0" : list.size()) + "条)");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // list is still the empty ArrayList if parseGgs throws before assigning, so addAll then
        // adds nothing.
        activity.results.addAll(list);
        activity.adapter.setItems(activity.results);
    }
}
