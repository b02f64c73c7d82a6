/*
 * Backs a list of Medical articles shown in a slide list view. The add methods append entries and
 * the set methods replace them, and each one refreshes the list. Rows come in two types: a
 * text-only layout for news items without an icon, and an image layout for everything else.
 * getItemView inflates the matching layout and tags it with a ViewHolder. buildViewHolderUI then
 * fills that holder from the entry at the same position. Deleting a row tells an optional listener
 * first and then removes the entry.
 */
package com.telrono.medicalscience.modules.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.utils.RKStringUtil;
import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.alrinor.library.widgets.slidelistview.RKTableViewBaseAdapter;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class HealthListsAdapter extends RKTableViewBaseAdapter{
	private ArrayList<Medical> datas = new ArrayList<Medical>();
	private OnItemDeleteListener listener;	
	public HealthListsAdapter(Context context) {
		super(context);
	}
	public void addDatas(ArrayList<Medical> tmp){
		datas.addAll(tmp);
		notifyDataSetChanged();
	}
	/**
	 * Same effect as addDatas. Both append and refresh.
	 */
	public void addNewsDatas(ArrayList<Medical> newsTmp) {
		datas.addAll(newsTmp);
		notifyDataSetChanged();
	}
	/**
	 * The entries are copied into this adapter's own list, so later changes to the caller's list
	 * don't reach it.
	 */
	public void setDatas(ArrayList<Medical> tmp){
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
	public int getItemViewType(int position) {
		Medical msg = datas.get(position);
		// Examples: a news item with an empty iconUrl gives 1 (text layout), a news item with an
		// icon URL gives 0, and a non-news item gives 0 whatever its URL.
		return msg.isNews && RKStringUtil.isEmpty(msg.iconUrl) ? 1 : 0;
	}
	@Override
	public int getViewTypeCount() {
		// Must cover both values returned by getItemViewType.
		return 2;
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
		// The listener runs before removal, so the entry is still at that position during the
		// callback.
		if(listener != null){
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
		View itemView;
		if(getItemViewType(position) == 0){
			itemView = inflater.inflate(R.layout.layout_lvitem_news_img, null);
			viewHolder.icon_iv = (ImageView) itemView.findViewById(R.id.iv_msg_icon);
			viewHolder.title_tv = (TextView) itemView.findViewById(R.id.tv_msg_title);
			viewHolder.summary_tv = (TextView) itemView.findViewById(R.id.tv_msg_summary);
			viewHolder.readNum_tv = (TextView) itemView.findViewById(R.id.tv_read_num);
		}else{
			// The text layout has no icon view. icon_iv stays null here, which buildViewHolderUI
			// checks before loading an image.
			itemView = inflater.inflate(R.layout.layout_lvitem_news_text, null);
			viewHolder.title_tv = (TextView) itemView.findViewById(R.id.tv_msg_title);
			viewHolder.summary_tv = (TextView) itemView.findViewById(R.id.tv_msg_summary);
			viewHolder.readNum_tv = (TextView) itemView.findViewById(R.id.tv_read_num);
		}
		// buildViewHolderUI casts its holder argument to ViewHolder, so this tag must always be a
		// ViewHolder.
		itemView.setTag(viewHolder);
		return itemView;
	}
	
	@Override
	public void buildViewHolderUI(Object holder, int position) {
		Medical msg = datas.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.title_tv.setText(msg.title);
		// Only news items show the summary. Other rows clear it, so a reused row shows no other
		// article's.
		if(msg.isNews){
			viewHolder.summary_tv.setText(msg.summary);
		}else{
			viewHolder.summary_tv.setText("");
		}
		// Every row shows its read count with a suffix. For example, 12 becomes "12阅读".
		viewHolder.readNum_tv.setText(String.valueOf(msg.readNum) + "阅读" );		
		if(viewHolder.icon_iv != null){
			RKImageLoader.getInstance().loadImage(msg.iconUrl, viewHolder.icon_iv, R.drawable.default_img_small);
		}
	}
	
	public interface OnItemDeleteListener{
		void onItemDeleted(int position);
	}
	class ViewHolder{
		TextView title_tv;
		TextView summary_tv;
		ImageView icon_iv;
		TextView readNum_tv;
	}
}
