/*
 * Shows the prescription categories in a grid and opens the matching list when one is tapped. The
 * adapter is created in onCreate and attached in onCreateView, so it exists before the grid needs
 * it. Tapping a cell starts PrescriptionListActivity with the cell's position; the settings icon
 * starts SettingActivity. The fragment handles both kinds of click itself.
 */
package com.telrono.medicalscience.modules.prescription.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alrinor.library.request.RKTaskResult;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.modules.prescription.activity.PrescriptionListActivity;
import com.telrono.medicalscience.modules.prescription.adapter.PrescriListAdapter;
import com.telrono.medicalscience.setting.SettingActivity;
import com.telrono.zhongyaodaquan.R;

public class PrescriptionFragment extends  BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	private PrescriListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must be created here, before onCreateView runs, because initViews passes
		// this field to the grid.
		initDatas();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_precription, container,false);
		initViews(layout);
		// Data loading is started only after the views are set up.
		loadDatas();
		return layout;
	}
	
	private void initDatas() {
		adapter = new PrescriListAdapter(getActivity());
	}
	
	private void initViews(ViewGroup layout) {
		GridView precripGV = (GridView) layout.findViewById(R.id.gv_precrip);
		// The grid reads the fixed category arrays through this adapter.
		precripGV.setAdapter(adapter);
		precripGV.setOnItemClickListener(this);
		
		ImageView precripsettingIV = (ImageView) layout.findViewById(R.id.iv_precripsetting);
		precripsettingIV.setOnClickListener(this);
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), PrescriptionListActivity.class);
		// The position is also the index into the adapter's label and icon arrays. For example,
		// tapping the third cell sends index 2.
		intent.putExtra("index", position);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the settings icon is registered with this fragment as its click listener.
		case R.id.iv_precripsetting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;

		default:
			break;
		}
	}

}
