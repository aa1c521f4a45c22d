/*
 * Caches one search_gg_item row's four text views, kept as its tag.
 */
package com.ralnedex.adapter;

import android.widget.TextView;

class GgViewHolder {
	TextView date;
	TextView qiHao;
	TextView name;
	TextView page;
}
