/*
 * Backs a swipe-to-delete list of Medical entries, showing each entry's title. Callers fill the
 * internal list through the add and set methods, each of which notifies the list view afterwards.
 * getItemView inflates a row and attaches a ViewHolder as its tag, and buildViewHolderUI writes
 * the title into that holder. deleteItem tells an optional listener first and then removes the
 * entry.
 */
package com.telrono.medicalscience.modules.prescription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.widgets.slidelistview.RKTableViewBaseAdapter;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.widgets.ShapeImageView;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class PreListListAdapter extends RKTableViewBaseAdapter {
	
	private ArrayList<Medical> datas;
	private OnItemDeleteListener listener;
	
	/**
	 * Appends to the current entries; addNewsDatas below does the same, so calling both grows one
	 * shared list.
	 */
	public void addDatas(ArrayList<Medical> tmp){
		datas.addAll(tmp);
		notifyDataSetChanged();
	}
	
	public void addNewsDatas(ArrayList<Medical> newsTmp){
		datas.addAll(newsTmp);
		notifyDataSetChanged();
	}

	/**
	 * Replaces every current entry with the given ones; an empty list clears the adapter.
	 */
	public void setDatas(ArrayList<Medical> tmp){
		datas.clear();
		datas.addAll(tmp);
		notifyDataSetChanged();
	}
	
	public void setNewsDatas(ArrayList<Medical> newsTmp){
		datas.clear();
		datas.addAll(newsTmp);
		notifyDataSetChanged();
	}
	
	public PreListListAdapter(Context context) {
		super(context);
		datas = new ArrayList<Medical>();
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
		if (listener != null) {
			listener.onItemDeleted(position);
		}
		datas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(LayoutInflater inflater, int position) {
		// A new row is inflated on every call; the holder is stored as the tag so that
		// buildViewHolderUI can receive it.
		ViewHolder viewHolder = new ViewHolder();
		View itemView = inflater.inflate(R.layout.layout_prelist_item, null);
		viewHolder.title_tv = (TextView) itemView.findViewById(R.id.tv_itemtitle);
		itemView.setTag(viewHolder);
		return itemView;
	}
	@Override
	public void buildViewHolderUI(Object holder, int position) {
		Medical msg = datas.get(position);
		// The cast expects the ViewHolder type that getItemView stores as the view tag.
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.title_tv.setText(msg.title);
	}
	
	public interface OnItemDeleteListener {
		public void onItemDeleted(int position);
	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		ShapeImageView icon_iv;
		TextView title_tv;
	}

}
