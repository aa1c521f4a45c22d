/*
 * Caches a search_info_item row's date and flow-name views, held as its tag.
 */
package com.ralnedex.adapter;

import android.widget.TextView;

class InfoViewHolder {
	TextView date;
	TextView flowName;
}
