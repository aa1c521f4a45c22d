/*
 * Caches a search_goods_item row's code and name views, held as its tag.
 */
package com.ralnedex.adapter;

import android.widget.TextView;

class GoodsViewHolder {
	TextView code;
	TextView name;
}
