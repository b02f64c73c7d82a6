/*
 * Shows a set of tool tiles and opens a web address for the tapped tile in whichever app handles
 * viewing links. onCreate loads the stored address list before it wires the click handlers. Each
 * tile maps to a fixed position from 0 to 5 in that list when clicked. The back button finishes
 * the screen instead of opening anything.
 */
package com.telrono.medicalscience.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrinor.library.request.RKTaskResult;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.db.DBMoreToolsHistory;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class ToolsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Replaced in initLoad by the stored records, and tile position i reads entry i of it.
	 */
	ArrayList<String> urllist=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tools);

		setSwipeEnable(true);
		
		// Runs before initViews, so the list is loaded before any tile can be clicked.
		initLoad();
		initViews();
	}

	private void initViews() {
		
		findViewById(R.id.rl_weight).setOnClickListener(this);
		findViewById(R.id.rl_waist).setOnClickListener(this);
		findViewById(R.id.rl_draw).setOnClickListener(this);
		findViewById(R.id.rl_qq).setOnClickListener(this);
		findViewById(R.id.rl_phone).setOnClickListener(this);
		findViewById(R.id.rl_heart).setOnClickListener(this);
		findViewById(R.id.iv_settingback).setOnClickListener(this);
	}

	private void initLoad() {
		urllist=DBMoreToolsHistory.getAllRecords();
		
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {

		
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for an id the switch does not match, so such a view opens the first stored
		// address.
		int i=0;
		switch (v.getId()) {
		case R.id.rl_weight:
			i=0;
			break;
		case R.id.rl_waist:
			i=1;
			break;
		case R.id.rl_draw:
			i=2;
			break;
		case R.id.rl_qq:
			i=3;
			break;
		case R.id.rl_phone:
			i=4;
			break;
		case R.id.rl_heart:
			i=5;
			break;
		case R.id.iv_settingback:
			// -1 marks the back button, so no page is opened after finish().
			i=-1;
			finish();
			break;
		default:
			break;
		}
		
		if(i!=-1)
		{   String openweburl;
			// A tile with no stored record opens the fixed fallback address.
			if(urllist.size()>i)
				openweburl=urllist.get(i);
			else
				openweburl="http://www.tools.example";
		openWeb(openweburl);
		}
		
	}
	private void openWeb(String string) {
		// Builds a view intent from the parsed address and hands it to the system to pick a
		// handler.
		Uri uri = Uri.parse(string);    
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent); 
		
	}
	
	

}
