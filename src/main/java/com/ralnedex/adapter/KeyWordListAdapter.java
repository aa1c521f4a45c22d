/*
 * Renders IconDetail entries into search_list_item rows, showing getTmName, getRegNo, getIntCls
 * and getApplicantCn. It keeps the caller's list by reference and recycles rows through a
 * KeyWordViewHolder tag. Positions serve as ids, and setItems replaces the list and refreshes.
 */
package com.ralnedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnedex.R;
import com.ralnedex.model.IconDetail;

import java.util.ArrayList;
import java.util.List;

public class KeyWordListAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();

	public KeyWordListAdapter(Context context, List items) {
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
		KeyWordViewHolder holder;
		// Only a fresh row is inflated and has its four views cached; recycled rows take the
		// holder from their tag.
		if (convertView == null) {
			holder = new KeyWordViewHolder();
			convertView = View.inflate(context, R.layout.search_list_item, null);
			holder.keyWord = convertView.findViewById(R.id.txtKeyWord);
			holder.keyNo = convertView.findViewById(R.id.txtKeyNo);
			holder.keyType = convertView.findViewById(R.id.txtKeyType);
			holder.company = convertView.findViewById(R.id.txtCompany);
			convertView.setTag(holder);
		} else {
			holder = (KeyWordViewHolder) convertView.getTag();
		}
		IconDetail res = (IconDetail) items.get(position);
		holder.keyWord.setText(res.getTmName());
		// The class value is wrapped, so an intCls of "25" shows as 第25类.
		holder.keyType.setText("第" + res.getIntCls() + "类");
		holder.company.setText(res.getApplicantCn());
		holder.keyNo.setText(res.getRegNo());

		return convertView;

	}

}
