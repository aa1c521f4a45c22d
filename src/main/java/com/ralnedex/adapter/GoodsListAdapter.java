/*
 * Renders KeyValue goods entries into search_goods_item rows, with the key shown as the code and
 * the value as the name. It keeps a reference to the caller's list and reuses rows through a
 * GoodsViewHolder tag. Item ids are positions, and setItems replaces the list and refreshes the
 * view.
 */
package com.ralnedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnedex.R;
import com.ralnedex.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();

	public GoodsListAdapter(Context context, List items) {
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
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = View.inflate(context, R.layout.search_goods_item, null);
			holder.code = convertView.findViewById(R.id.txtGoodsCode);
			holder.name = convertView.findViewById(R.id.txtGoodsName);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		KeyValue res = (KeyValue) items.get(position);
		// The code is followed by "---", so key "0101" shows as "0101---" beside the name.
		holder.code.setText(res.getKey()+"---");
		holder.name.setText(res.getValue());
		return convertView;

	}

}
