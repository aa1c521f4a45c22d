/*
 * Opens SearchInfoActivity for a tapped search row. It passes the resultList entry at that
 * position as the Serializable extra appSearch, which SearchInfoActivity.onCreate reads back as an
 * IconDetail.
 */
package com.ralnedex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class SearchListItemClickListener implements AdapterView.OnItemClickListener {
    final SearchListActivity activity;

    SearchListItemClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, SearchInfoActivity.class);
        intent.putExtra("appSearch", (Serializable) activity.resultList
                .get(position));
        activity.startActivity(intent);
    }
}
