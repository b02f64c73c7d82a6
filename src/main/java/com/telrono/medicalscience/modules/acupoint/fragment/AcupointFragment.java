/*
 * Shows one acupoint image and a title for the selected category; a tap opens the image full-size,
 * toggles the side menu or opens settings. On creation it starts the category-list task with id 0
 * and loads the image for typeid, from Tsecondlist if cached or else by a request whose id is
 * typeid. It also registers with HomeActivity's observable. onReceivedResult routes id 0 to
 * parseJsonTap, which fills tmp and HomeActivity.acupointlist, and a matching typeid to parseJson,
 * which saves and shows the images. A code-1 notice picks a new category by index into tmp, so the
 * category list must have loaded first.
 */
package com.telrono.medicalscience.modules.acupoint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTask;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKAssetsUtil;
import com.alrinor.library.utils.RKCacheUtil;
import com.alrinor.library.utils.RKStringUtil;
import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKToast;
import com.telrono.medicalscience.HomeActivity;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.db.DBTSecondList;
import com.telrono.medicalscience.interfaces.MyOberable;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.setting.SettingActivity;
import com.telrono.medicalscience.widgets.RKImageDetailDialog;
import com.telrono.zhongyaodaquan.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcupointFragment extends BaseFragment implements
		View.OnClickListener, RKLoadLayout.RKRetryListener,
		MyOberable.MyOberver {
	private ViewGroup layout;

	/**
	 * This is the default category id. It is also used as the request id in loadList, so it must
	 * parse as an integer.
	 */
	private String typeid = "3628";
	private TextView titleTV;
	private ImageView acupiconIV;
	private RKLoadLayout loadLayout;
	/**
	 * Holds the image URLs of the current category; a tap on the image opens only the first one.
	 */
	private ArrayList<String> imagelist = new ArrayList<String>();
	/**
	 * Holds the categories parsed from task 0, and update looks up the chosen category in it by
	 * index.
	 */
	private ArrayList<Medical> tmp;
	private String title = "头正面";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (ViewGroup) inflater.inflate(R.layout.layout_acupoint,
				container, false);
		// initviews must run first because loadDatas uses loadLayout and titleTV. It also starts
		// the category task.
		initviews(layout);
		loadDatas();
		initdatas();
		return layout;
	}

	/**
	 * The host activity is cast to HomeActivity; this fragment then gets the side menu's choices
	 * through update.
	 */
	private void initdatas() {
		((HomeActivity) getActivity()).oberable.attachObserver(this);
	}

	@Override
	protected void loadDatas() {
		loadLayout.setState(LoadState.LOADING, isLoaded);
		titleTV.setText(title);
		// A category that already has rows in Tsecondlist is shown from the database, with no
		// network request.
		if (DBTSecondList.isCidExists(typeid)) {
			loadCacheData();
		} else
			loadList(typeid);
	}

	private void loadCacheData() {
		loadLayout.setState(LoadState.SUCCESS);
		// isCidExists has just found at least one row, so index 0 exists; only that first row's
		// image is shown.
		ArrayList<Medical> getlist = DBTSecondList.getlist(typeid);
		imagelist.clear();
		imagelist.add(getlist.get(0).iconUrl);
		RKImageLoader.getInstance().loadImage(getlist.get(0).iconUrl,
				acupiconIV, R.drawable.transparent);
	}

	/**
	 * The request id is the category id, so onReceivedResult sends to parseJson only the response
	 * for the category still selected.
	 */
	private void loadList(String id) {
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("action", "getlist");
		httpParams.put("typeid", id);
		// Only the first page of the list is requested.
		httpParams.put("page", "0");
		// Integer.parseInt throws NumberFormatException for an id that is not numeric.
		requestDatas(httpParams, Integer.parseInt(id));
	}

	private void loadTap() {
		RKTask task = new RKTask() {

			@Override
			public String whatToDo() {
				// Uses the cached AcupointCategory.dat and falls back to the bundled asset of the
				// same name when the cache is empty or unreadable. It returns null if both fail.
				String category = null;
				RKCacheUtil cache;
				try {
					cache = new RKCacheUtil(getActivity());
					category = cache.loadData("AcupointCategory.dat");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (RKStringUtil.isEmpty(category)) {
					try {
						category = RKAssetsUtil.getStringFromAssets(
								"AcupointCategory.dat", getActivity());
					} catch (IOException e) {
						e.printStackTrace();
						category = null;
					}
				}
				return category;

			}
		};

		// Id 0 marks this as the category task in onReceivedResult.
		requestDatas(task, 0);
	}

	private void initviews(ViewGroup layout) {
		loadLayout = (RKLoadLayout) layout.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		layout.findViewById(R.id.iv_setting).setOnClickListener(this);
		acupiconIV = (ImageView) layout.findViewById(R.id.acupicon);
		acupiconIV.setOnClickListener(this);
		ImageView classiconIV = (ImageView) layout
				.findViewById(R.id.iv_classicon);
		classiconIV.setImageResource(R.drawable.icon_xwt_2);
		titleTV = (TextView) layout.findViewById(R.id.tv_title);
		titleTV.setText(title);
		classiconIV.setOnClickListener(this);
		loadTap();
	}

	public void showImageDetail(String url) {
		RKImageDetailDialog dialog = new RKImageDetailDialog(getActivity());
		dialog.setImageURL(url);
		dialog.show();
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		// Id 0 is the category list and any other id the image list of that category; a list for
		// a category no longer selected is dropped. A failed result of either kind sets the
		// load-fail state.
		if (result.getState() == LoadState.SUCCESS) {
			if (String.valueOf(result.getId()).equals(typeid)) {
				try {
					// The state is set to SUCCESS before parsing; if parseJson throws, the catch
					// switches it to LOAD_FAIL.
					loadLayout.setState(LoadState.SUCCESS);
					parseJson(result.getData());
				} catch (Exception e) {
					e.printStackTrace();
					loadLayout.setState(LoadState.LOAD_FAIL, isLoaded);
				}
			}
			if (result.getId() == 0) {
				parseJsonTap(result);
			}
		} else
			loadLayout.setState(LoadState.LOAD_FAIL, isLoaded);
	}

	private void parseJsonTap(RKTaskResult result) {
		String dataStr = result.getData();
		try {
			// Empty data leaves tmp and the activity's list as they were.
			if (!RKStringUtil.isEmpty(dataStr)) {
				Medical cate;
				JSONArray ary;
				JSONObject obj;
				tmp = new ArrayList<Medical>();
				ary = new JSONArray(dataStr);
				// For example, [{"id":"3628","name":"…"}] gives one Medical with categoryId
				// "3628", and update can then select it by index 0.
				for (int i = 0; i < ary.length(); i++) {
					obj = ary.getJSONObject(i);
					cate = new Medical();
					cate.categoryId = obj.getString("id");
					cate.categoryName = obj.getString("name");
					tmp.add(cate);
				}
				HomeActivity activity = (HomeActivity) getActivity();
				// The same list object is stored on the activity, so it and tmp share the same
				// entries.
				activity.acupointlist = tmp;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			RKToast.show("栏目加载失败");
		}
	}

	private void parseJson(String json) throws Exception {
		// These are reset first so nothing from the previously selected category stays shown or
		// openable.
		imagelist.clear();
		acupiconIV.setImageResource(R.drawable.transparent);
		JSONObject jsobj = new JSONObject(json).getJSONObject("data");
		JSONArray listAry = jsobj.getJSONArray("arclist2");
		// Each non-empty litpic is saved to Tsecondlist under typeid and loaded into the same
		// ImageView, while a tap opens imagelist's first entry. For two URLs a and b, imagelist
		// becomes [a, b] and both loads target one view.
		for (int i = 0; i < listAry.length(); i++) {
			JSONObject jsonobj = listAry.getJSONObject(i);
			String imageurl = jsonobj.getString("litpic");
			Medical medical = new Medical();
			if (!RKStringUtil.isEmpty(imageurl)) {
				imagelist.add(imageurl);
				medical.categoryId = typeid;
				medical.iconUrl = imageurl;
				DBTSecondList.addlist(medical);
				RKImageLoader.getInstance().loadImage(imageurl, acupiconIV,
						R.drawable.default_img_acupoint);
				// isLoaded turns true only if at least one image URL was found; it is later passed
				// to setState for loading and failure.
				isLoaded = true;
			} else {
				RKToast.show("图片为空");
			}
		}
		loadLayout.setState(LoadState.SUCCESS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acupicon:
			if (!imagelist.isEmpty()) {
				showImageDetail(imagelist.get(0));
			}
			break;
		case R.id.iv_classicon:
			HomeActivity activity = (HomeActivity) getActivity();
			activity.toggle();
			break;
		case R.id.iv_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRKRetry() {
		// A retry reloads only the image for the current typeid; it does not start the category
		// task again.
		loadDatas();
	}

	@Override
	public void update(int what, Object... objs) {
		if (what == 1) {
			title = (String) objs[0];// 标题为传递过来的第一个参数
			// objs[1] must be an Integer index into tmp. If the category task has not filled tmp,
			// it is still null here.
			typeid = tmp.get((Integer) objs[1]).categoryId;
			// isLoaded is reset so that loadDatas passes false to setState, as for a first load.
			isLoaded = false;
			loadDatas();
		}
	}

}
