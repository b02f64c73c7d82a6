/*
 * Lists stored search queries as text rows, using the same row layout as SearchAdapter. setDatas
 * replaces the adapter's own copy of the strings and refreshes the list; an empty list shows no
 * rows.
 */
package com.telrono.medicalscience.modules.medical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

/**
 * Search history: one row per stored query.
 */
public class TextAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> datas = new ArrayList<String>();

	public TextAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<String> tmp) {
		datas.clear();
		datas.addAll(tmp);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already holds the text view, so only its text is replaced.
			convertView = View.inflate(context, R.layout.layout_lv_item_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(datas.get(position));
		return convertView;
	}
}
