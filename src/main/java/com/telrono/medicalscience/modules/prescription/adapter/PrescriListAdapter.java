/*
 * Supplies a fixed grid of prescription categories, pairing each label from the prearray string
 * resource with an icon. Both arrays are built once in the constructor, and getItemView reads them
 * at the same position to build each cell. Because the entries are fixed, deleteItem and
 * buildViewHolderUI do nothing.
 */
package com.telrono.medicalscience.modules.prescription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.widgets.slidelistview.RKTableViewBaseAdapter;
import com.telrono.zhongyaodaquan.R;

public class PrescriListAdapter extends RKTableViewBaseAdapter {

	private String[] prearrays ;
	private int[] preimages;
	
	public PrescriListAdapter(Context context) {
		super(context);
		initdatas(context);
	}
	
	private void initdatas(Context context) {
		prearrays = context.getResources().getStringArray(R.array.prearray);
		// Order matters: the icon at index i is shown next to the label at index i of the string
		// array, so both must list the categories in the same order.
		preimages = new int[]{
				R.drawable.pf_erke,
				R.drawable.pf_yannianyishou,
				R.drawable.pf_baojianziyang,
				R.drawable.pf_meirongshoushen,
				R.drawable.pf_pifubing,
				R.drawable.pf_nanke,
				R.drawable.pf_fuke,
				R.drawable.pf_waike,
				R.drawable.pf_neike,
				R.drawable.pf_zhongliu,
				R.drawable.pf_buyunbuyu,
				R.drawable.pf_changwei,
		};
	}

	@Override
	public int getCount() {
		// The count comes from the label array alone, and getItemView also reads the icon array at
		// each of these positions.
		return prearrays.length;
	}
	@Override
	public Object getItem(int position) {
		return prearrays[position];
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
		// No holder is kept; the icon and label are set here directly, which is why
		// buildViewHolderUI stays empty.
		View itemView = inflater.inflate(R.layout.layout_gvlitem_prescri, null);
		ImageView icon_iv = (ImageView) itemView.findViewById(R.id.iv_pficon);
		TextView title_tv = (TextView)itemView.findViewById(R.id.tv_pftext);
		icon_iv.setImageResource(preimages[position]);
		title_tv.setText(prearrays[position]);
		return itemView;
	}

	@Override
	public void buildViewHolderUI(Object holder, int position) {
		
	}

}
