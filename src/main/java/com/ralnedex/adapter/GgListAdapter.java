/*
 * Renders ApiResponse announcement entries into search_gg_item rows, reusing row views through a
 * GgViewHolder stored as each row's tag. The adapter keeps a reference to the caller's list, so
 * changes to that list appear on the next notifyDataSetChanged. setItems swaps in another list and
 * notifies at once, and item ids are simply positions.
 */
package com.ralnedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnedex.R;
import com.ralnedex.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class GgListAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();

	public GgListAdapter(Context context, List items) {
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
		GgViewHolder holder;
		// The four text views are looked up only for a new row; a recycled row takes its holder
		// from the tag, so every row has to come from this method.
		if (convertView == null) {
			holder = new GgViewHolder();
			convertView = View.inflate(context, R.layout.search_gg_item, null);
			holder.date = convertView.findViewById(R.id.txtDate);
			holder.qiHao = convertView.findViewById(R.id.txtQiHao);
			holder.name = convertView.findViewById(R.id.txtName);
			holder.page = convertView.findViewById(R.id.txtPage);
			convertView.setTag(holder);
		} else {
			holder = (GgViewHolder) convertView.getTag();
		}
		ApiResponse res = (ApiResponse) items.get(position);
		holder.date.setText(res.getGgDate());
		// For example "-12" shows as 第12期[增刊], while "12" shows as 第12期; a dash anywhere other
		// than the first character is left as it is.
		String qiHaoString=res.getGgQihao();
		// a leading "-" marks a supplementary issue
		int dashIndex=qiHaoString.indexOf("-");
		if(dashIndex==0){
			qiHaoString=qiHaoString.substring(1);
			holder.qiHao.setText("第"+qiHaoString+"期[增刊]");
		}else{
			holder.qiHao.setText("第"+qiHaoString+"期");
		}
		
		holder.name.setText(res.getGgName());
		// The page is wrapped the same way, so "5" shows as 第5页.
		holder.page.setText("第"+res.getGgPage()+"页");

		return convertView;

	}

}
