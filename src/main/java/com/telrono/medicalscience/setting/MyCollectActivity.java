/*
 * Shows the user's saved medicines from the local collect table and opens a detail screen when a
 * row is tapped. The list is reloaded from DBTCollect in onStart, and again whenever a local
 * broadcast with INTENT_BROADCAST arrives. Deleting a row through the adapter removes its record
 * from the table. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telrono.medicalscience.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.widgets.slidelistview.RKTableView;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.db.DBTCollect;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.adapter.MedicListAdapter;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

/**
 * 收藏
 */
public class MyCollectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MedicListAdapter.OnItemDeleteListener {

	/**
	 * 收到此广播后重新加载收藏列表
	 */
	private static final String INTENT_BROADCAST = "android.intent.action.SEARCH_BROADCAST";

	private RKTableView listView;
	private MedicListAdapter adapter;

	private BroadcastReceiver bordcastReceiver;
	private LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mycollect);
		setSwipeEnable(true);

		initDatas();
		initBroadcast();
		initViews();
	}

	private void initDatas() {
		adapter = new MedicListAdapter(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading in onStart picks up collects changed while this screen was stopped, for
		// example after returning from the detail screen.
		loadDatas();
	}

	private void initViews() {
		findViewById(R.id.nav_left).setOnClickListener(this);

		listView = (RKTableView) findViewById(R.id.lv_msg);
		listView.setOnItemClickListener(this);

		adapter.setOnItemDeleteListener(this);
		listView.setAdapter(adapter);
	}

	private void loadDatas() {
		ArrayList<Medical> meds = DBTCollect.getAllCollect();
		// An empty table only hides the list and leaves the adapter's previous data in place; the
		// non-empty branch always sets fresh data.
		if (meds.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			adapter.setDatas(meds);
		}
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
	}

	@Override
	public void onItemDeleted(int position) {
		// The item is read by position and only its database record is deleted, using med.id.
		Medical med = (Medical) adapter.getItem(position);
		DBTCollect.deleteCollect(med.id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Medical msg = (Medical) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.setClass(this, MedicalDetailActivity.class);
		// Passing the Medical as an extra requires it to be Serializable or Parcelable.
		intent.putExtra("meds", msg);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();

			break;

		default:
			break;
		}
	}

	private void initBroadcast() {
		// The local manager delivers only broadcasts sent within this app's process.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_BROADCAST);
		bordcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reuses the same reload as onStart, then asks the adapter to redraw.
				loadDatas();
				adapter.notifyDataSetChanged();
			}
		};

		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver created in initBroadcast, so broadcasts no longer reach a
		// destroyed screen.
		broadcastManager.unregisterReceiver(bordcastReceiver);
	}

}
