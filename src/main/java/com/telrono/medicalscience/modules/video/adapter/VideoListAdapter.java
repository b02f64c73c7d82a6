/*
 * Lists video entries with a cover image, title and read count. The entries are held in one
 * internal list that addDatas appends to and setDatas replaces, each followed by a change
 * notification. getView reuses recycled rows and keeps their child views in a ViewHolder tag, so
 * each row is looked up only once. Cover images are requested through RKImageLoader at a size
 * derived from the screen width, which is measured in the constructor.
 */
package com.telrono.medicalscience.modules.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.utils.ScreenUtil;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	private ArrayList<Medical> datas;
	private Context context;
	private int screenWidth;

	public VideoListAdapter(Context context){
		this.context = context;
		// The width is read once here; each cover image request uses three quarters of it.
		screenWidth = ScreenUtil.getWindowDisplayMetrics(context).widthPixels;
		datas = new ArrayList<Medical>();
	}
	
	public void addDatas(ArrayList<Medical> tmp){
		datas.addAll(tmp);
		notifyDataSetChanged();
	}

	public void setDatas(ArrayList<Medical> tmp){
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
		// A row is inflated only when no recycled view is supplied, and its holder is built at the
		// same time. A recycled view already carries a holder from an earlier call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_lvitem_video,null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.img_iv = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.readNum_tv = (TextView) convertView.findViewById(R.id.tv_read_num);
			convertView.setTag(viewHolder);
		}
		Medical videos = datas.get(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.title_tv.setText(videos.title);
		// The read count is followed by a fixed label, so a count of 12 is shown as "12阅读".
		viewHolder.readNum_tv.setText(videos.readNum+"阅读");
		// The image is loaded only when the inflated layout has an iv_img view.
		if (viewHolder.img_iv != null) {
			// On a 1080-pixel-wide screen the size passed is 1080*3/4 = 810. The default drawable
			// is passed along with it.
			RKImageLoader.getInstance().loadImage(videos.iconUrl, viewHolder.img_iv, R.drawable.default_img_large, screenWidth*3/4);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView img_iv ;
		TextView title_tv,readNum_tv;
	}
}
