/*
 * List adapter that renders health tool entries, each with an icon, name, description and install
 * control. Callers replace or extend the rows with setDatas or addDatas, and either call refreshes
 * the list. getView reuses recycled rows through a tagged ViewHolder and fills them from the entry
 * at that position.
 */
package com.telrono.medicalscience.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.telrono.medicalscience.entities.HealthyTool;
import com.telrono.medicalscience.widgets.InstallTextView;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class HealthyToolsAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter; incoming lists are copied in, so the caller's list object is never
	 * stored.
	 */
	private ArrayList<HealthyTool> datas;
	private Context context;
	
	public HealthyToolsAdapter(Context context) {
		this.context = context;
		this.datas = new ArrayList<HealthyTool>();
	}

	public void setDatas(ArrayList<HealthyTool> tmp) {
		datas.clear();
		datas.addAll(tmp);
		notifyDataSetChanged();
	}
	
	public void addDatas(ArrayList<HealthyTool> tmp) {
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
		// Row ids are just positions, so an id is not tied to the same entry after the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once, then cached in the tag;
		// recycled rows reuse the cached holder.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.layout_listview_item_healthy_tool, null);
			viewHolder = new ViewHolder();
			viewHolder.appIcon_iv = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			viewHolder.appName_tv = (TextView) convertView.findViewById(R.id.tv_app_name);
			viewHolder.appDescription_tv = (TextView) convertView.findViewById(R.id.tv_app_description);
			viewHolder.install_tv = (InstallTextView) convertView.findViewById(R.id.tv_app_install);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HealthyTool data = datas.get(position);
		// The small default image shows until the icon at the URL loads, and it also covers a
		// reused row that still shows an old icon.
		RKImageLoader.getInstance().loadImage(data.getIconUrl(), viewHolder.appIcon_iv, R.drawable.default_img_small);
		viewHolder.appName_tv.setText(data.getAppName());
		viewHolder.appDescription_tv.setText(data.getDescription());
		// Both state and progress are set on every bind, so a recycled row never keeps another
		// entry's install status.
		viewHolder.install_tv.setState(data.getState());
		viewHolder.install_tv.setProgress(data.getProgress());
		return convertView;
	}
	
	class ViewHolder{
		ImageView appIcon_iv;
		TextView appName_tv;
		TextView appDescription_tv;
		InstallTextView install_tv;
	}
}
