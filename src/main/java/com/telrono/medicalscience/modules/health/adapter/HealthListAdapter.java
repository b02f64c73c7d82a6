/*
 * Lists the fixed set of health sections, with each row built from three parallel arrays at the
 * same position: a title and a description from resources, and a drawable. The count comes from
 * the title array alone, so the description and image arrays need at least as many entries. Each
 * row view is inflated fresh, and deleting a row does nothing.
 */
package com.telrono.medicalscience.modules.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.widgets.slidelistview.RKTableViewBaseAdapter;
import com.telrono.zhongyaodaquan.R;

public class HealthListAdapter extends RKTableViewBaseAdapter{
	
	private String[] healthtitle;
	private String[] healthdes;
	private int[] healthimages;
	public HealthListAdapter(Context context) {
		super(context);
		initdatas(context);
	}

	private void initdatas(Context context){
		healthtitle = context.getResources().getStringArray(R.array.healthtitle);
		healthdes = context.getResources().getStringArray(R.array.healthdes);
		// The order must match R.array.healthtitle, so that each title gets its own icon.
		healthimages = new int[]{
			R.drawable.ys_renqun,
			R.drawable.ys_siji,
			R.drawable.ys_jieqi,
			R.drawable.ys_yaoshan,
			R.drawable.ys_tese,
			R.drawable.ys_zhongyao};
	}
	@Override
	public int getCount() {
		return healthtitle.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the section title string, not a data object.
		return healthtitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void deleteItem(int position) {
		
	}

	@Override
	public View getItemView(LayoutInflater inflater, int position) {
		// A new view is inflated on every call, and buildViewHolderUI is left empty, so no holder
		// is used.
		View itemView = inflater.inflate(R.layout.layout_healthitem, null);
		ImageView icon_iv = (ImageView) itemView.findViewById(R.id.iv_healthicon);
		TextView title_tv = (TextView) itemView.findViewById(R.id.tv_healthtitle);
		TextView des_tv = (TextView) itemView.findViewById(R.id.tv_healthdes);
		icon_iv.setImageResource(healthimages[position]);
		title_tv.setText(healthtitle[position]);
		des_tv.setText(healthdes[position]);
		return itemView;
	}

	@Override
	public void buildViewHolderUI(Object holder, int position) {
		
	}

}
