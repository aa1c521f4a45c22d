/*
 * Caches a search_list_item row's four text views, held as its tag.
 */
package com.ralnedex.adapter;

import android.widget.TextView;

class KeyWordViewHolder {
	TextView keyWord;
	TextView keyNo;
	TextView keyType;
	TextView company;
}
