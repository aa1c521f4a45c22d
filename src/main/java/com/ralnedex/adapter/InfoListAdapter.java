/*
 * Renders StringPair entries into search_info_item rows, putting first into the date view and
 * second into the flow-name view. It references the caller's list, reuses rows through an
 * InfoViewHolder tag and reports positions as ids. setItems swaps the list and notifies the view
 * at once.
 */
package com.ralnedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnedex.R;
import com.ralnedex.model.StringPair;

import java.util.ArrayList;
import java.util.List;

public class InfoListAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();

	public InfoListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoViewHolder holder;
		// Views are looked up only for new rows; recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			holder = new InfoViewHolder();
			convertView = View.inflate(context, R.layout.search_info_item, null);
			holder.date = convertView.findViewById(R.id.txtDate);
			holder.flowName = convertView.findViewById(R.id.txtFlowName);
			convertView.setTag(holder);
		} else {
			holder = (InfoViewHolder) convertView.getTag();
		}
		StringPair res = (StringPair) items.get(position);
		holder.date.setText(res.getFirst());
		holder.flowName.setText(res.getSecond());
		return convertView;

	}

}
