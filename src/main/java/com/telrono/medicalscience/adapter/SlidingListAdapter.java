/*
 * Adapter for the sliding category menu: it holds Medical entries and highlights the one at
 * selectedPosition. Data is replaced with setDatas or setNewsDatas and appended with addDatas or
 * addNewsDatas; each pair behaves the same. The base class creates item views through getItemView
 * and binds them in buildViewHolderUI. deleteItem tells an optional listener first and then
 * removes the row.
 */
package com.telrono.medicalscience.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.widgets.slidelistview.RKTableViewBaseAdapter;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class SlidingListAdapter extends RKTableViewBaseAdapter {

	private ArrayList<Medical> datas;
	private Context context;
	/**
	 * Index of the highlighted row, defaulting to the first. Changing it does not refresh the
	 * list, so callers must notify afterwards, as HomeActivity does.
	 */
	private int selectedPosition = 0;
	private OnItemDeleteListener listener;

	public SlidingListAdapter(Context context) {
		super(context);
		this.context = context;
		this.datas = new ArrayList<Medical>();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void addDatas(ArrayList<Medical> tmp) {
		datas.addAll(tmp);
		notifyDataSetChanged();
	}

	public void addNewsDatas(ArrayList<Medical> newsTmp) {
		datas.addAll(newsTmp);
		notifyDataSetChanged();
	}

	public void setDatas(ArrayList<Medical> tmp) {
		datas.clear();
		datas.addAll(tmp);
		notifyDataSetChanged();
	}

	public void setNewsDatas(ArrayList<Medical> newsTmp) {
		datas.clear();
		datas.addAll(newsTmp);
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
	public void deleteItem(int position) {
		// The listener is called before removal, so the entry at that position is still in the
		// data when it runs.
		if (listener != null) {
			listener.onItemDeleted(position);
		}
		datas.remove(position);
		notifyDataSetChanged();
	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public View getItemView(LayoutInflater inflater, int position) {
		ViewHolder viewHolder = new ViewHolder();
		// Inflates a new row on each call and stores its holder in the tag.
		View itemView = inflater.inflate(R.layout.layout_slidinglist, null);
		viewHolder.title_tv = (TextView) itemView
				.findViewById(R.id.tv_slidinglisttitle);
		viewHolder.sliding_rl = (RelativeLayout) itemView
				.findViewById(R.id.rl_sliding);
		itemView.setTag(viewHolder);
		return itemView;
	}

	@Override
	public void buildViewHolderUI(Object holder, int position) {
		Medical msg = datas.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.title_tv.setText(msg.categoryName);
		// Exactly one row, the selected one, gets the select color and background; others are
		// reset to normal, so reused views never keep an old highlight.
		if (selectedPosition == position) {
			viewHolder.title_tv.setTextColor(context.getResources().getColor(
					R.color.sm_list_color_select));
			viewHolder.sliding_rl.setBackgroundResource(R.drawable.list_select);
		} else {
			viewHolder.title_tv.setTextColor(context.getResources().getColor(
					R.color.sm_list_color_normal));
			viewHolder.sliding_rl.setBackgroundResource(R.drawable.white);
		}
	}

	public interface OnItemDeleteListener {
		public void onItemDeleted(int position);
	}

	class ViewHolder {
		TextView title_tv;
		RelativeLayout sliding_rl;
	}
}
