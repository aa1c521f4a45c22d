/*
 * Opens GgImgActivity for a tapped notice row, passing that row's issue and page from
 * activity.results as the extras ggQihao and ggPage.
 */
package com.ralnedex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnedex.model.ApiResponse;

class GgItemClickListener implements AdapterView.OnItemClickListener {
    final SearchGgActivity activity;

    GgItemClickListener(SearchGgActivity activity) {
        this.activity = activity;
    }

    /** position indexes activity.results; the notice's issue and page open its page image. */
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Both extras come from the same results entry; an entry that isn't an ApiResponse makes
        // the cast throw.
        Intent intent = new Intent(activity, GgImgActivity.class);
        intent.putExtra("ggQihao", ((ApiResponse) activity.results.get(position))
                .getGgQihao());
        intent.putExtra("ggPage", ((ApiResponse) activity.results.get(position))
                .getGgPage());
        activity.startActivity(intent);
    }
}
