/*
 * List adapter for Medical items built on RKTableViewBaseAdapter. The add and set method pairs
 * either append to the backing list or replace it, then refresh the list. getItemView inflates a
 * row for the item's view type and tags it with a ViewHolder, and buildViewHolderUI fills that
 * holder from the item at the same position. Each row uses one of two layouts: one with an icon,
 * or a text-only layout for news items without an icon URL.
 */
package com.telrono.medicalscience.modules.medical.adapter;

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

public class MedicListAdapter extends RKTableViewBaseAdapter {

	private ArrayList<Medical> datas = new ArrayList<Medical>();
	private OnItemDeleteListener listener;

	public MedicListAdapter(Context context) {
		super(context);
	}

	public void addDatas(ArrayList<Medical> tmp) {
		datas.addAll(tmp);
		notifyDataSetChanged();
	}

	public void addNewsDatas(ArrayList<Medical> meds) {
		datas.addAll(meds);
		notifyDataSetChanged();
	}

	public void setDatas(ArrayList<Medical> tmp) {
		datas.clear();
		datas.addAll(tmp);
		notifyDataSetChanged();
	}

	public void setNewsDatas(ArrayList<Medical> meds) {
		datas.clear();
		datas.addAll(meds);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		Medical meds = datas.get(position);
		// Type 0 (icon layout) for any non-news item or any item with an icon URL; type 1 (text
		// layout) only for a news item whose iconUrl is empty, e.g. isNews=true with iconUrl=""
		// gives 1.
		return (!meds.isNews || !RKStringUtil.isEmpty(meds.iconUrl)) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns.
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
		// Ids are positions, so they shift after a deletion.
		return position;
	}

	@Override
	public void deleteItem(int position) {
		// The listener is told before removal, so it can still read the item at that index.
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

		View convertview;
		// icon_iv stays null for the text layout; buildViewHolderUI checks it to skip image
		// loading.
		ViewHolder viewHolder = new ViewHolder();
		if (getItemViewType(position) == 0) {
			convertview = inflater.inflate(R.layout.layout_lvitem_medical, null);
			viewHolder.icon_iv = (ImageView) convertview
					.findViewById(R.id.iv_medical_icon);
			viewHolder.title_tv = (TextView) convertview
					.findViewById(R.id.tv_medical_title);
			viewHolder.summary_tv = (TextView) convertview
					.findViewById(R.id.tv_medical_summary);
		} else {
			convertview = inflater.inflate(R.layout.layout_lvitem_medical_text,
					null);
			viewHolder.title_tv = (TextView) convertview
					.findViewById(R.id.tv_medical_title);
			viewHolder.summary_tv = (TextView) convertview
					.findViewById(R.id.tv_medical_summary);

		}
		convertview.setTag(viewHolder);

		return convertview;
	}

	@Override
	public void buildViewHolderUI(Object holder, int position) {
		Medical news = datas.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;

		viewHolder.title_tv.setText(news.title);
		viewHolder.summary_tv.setText(news.summary);
		if (viewHolder.icon_iv != null) {
			RKImageLoader.getInstance().loadImage(news.iconUrl,
					viewHolder.icon_iv, R.drawable.default_img_small);
		}
	}

	class ViewHolder {
		TextView title_tv;
		TextView summary_tv;
		ImageView icon_iv;
	}

	public interface OnItemDeleteListener {
		public void onItemDeleted(int position);
	}
}
