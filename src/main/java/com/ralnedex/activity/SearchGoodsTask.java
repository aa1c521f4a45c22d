/*
 * Fetches the trademark's goods and services as JSON off the UI thread, using the Constants
 * credentials and the activity's regNo and intCls. On the UI thread it parses them with
 * parseGoods, appends to activity.goods and rebinds the adapter.
 */
package com.ralnedex.activity;

import android.os.AsyncTask;

import com.ralnedex.api.ApiClient;
import com.ralnedex.util.Constants;

import java.util.ArrayList;
import java.util.List;

class SearchGoodsTask extends AsyncTask {
    final SearchGoodsActivity activity;

    SearchGoodsTask(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String item = "";
        try {
            item = ApiClient.getInstance().getGoods(Constants.apiKey,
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
        // Kept as an empty list when parseGoods throws, so the existing goods stay unchanged.
        List list = new ArrayList();
        String json = (String) o;
        try {
            list = activity.parseGoods(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.goods.addAll(list);
        activity.adapter.setItems(activity.goods);
    }
}
