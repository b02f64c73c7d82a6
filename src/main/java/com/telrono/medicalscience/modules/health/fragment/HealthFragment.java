/*
 * Builds the health tab's grid each time the view is made, reusing the one adapter created in
 * onCreate. A tap on a tile starts HealthSecondActivity with the tile's position. The settings
 * icon opens SettingActivity.
 */
package com.telrono.medicalscience.modules.health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alrinor.library.request.RKTaskResult;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.modules.health.activity.HealthSecondActivity;
import com.telrono.medicalscience.modules.health.adapter.HealthListAdapter;
import com.telrono.medicalscience.setting.SettingActivity;
import com.telrono.zhongyaodaquan.R;

/**
 * 养生fragment: a grid of the six health sections, each opening HealthSecondActivity.
 */
public class HealthFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private HealthListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made in onCreate rather than onCreateView, so a rebuilt view reuses the same adapter.
		adapter = new HealthListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_health, container, false);
		GridView healthGV = (GridView) layout.findViewById(R.id.gv_health);
		healthGV.setAdapter(adapter);
		healthGV.setOnItemClickListener(this);
		// The settings icon is the only view given this click listener, so onClick need not check
		// which view was clicked.
		layout.findViewById(R.id.iv_healthsetting).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// "index" is the tile position, in the order of R.array.healthtitle.
		Intent intent = new Intent(getActivity(), HealthSecondActivity.class);
		intent.putExtra("index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), SettingActivity.class));
	}
}
