/*
 * Main screen that hosts five fragment tabs under a TabHost driven by a bottom RadioGroup, plus a
 * left sliding menu listing categories. On creation it starts push, builds the menu, collects the
 * five fragments and opens the third tab. Switching to tab 1 or tab 4 loads the medical or
 * acupoint category list into the shared SlidingListAdapter and enables full-screen swiping; the
 * other tabs rebuild the menu with swiping off. Picking a menu row stores the position for the
 * active list and publishes it through the observable, and back must be pressed twice within 2.5
 * seconds to exit.
 */
package com.telrono.medicalscience;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telrono.medicalscience.adapter.SlidingListAdapter;
import com.telrono.medicalscience.app.RKApplication;
import com.telrono.medicalscience.app.push.BaiduPushHelper;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.interfaces.MyConcreteOberable;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class HomeActivity extends SlidingFragmentActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private TabHost tabHost;
	private RadioGroup tabbar;
	private LinearLayout containerLL;
	/**
	 * Holds the fragments for tabs 1 to 5 in order, so index n matches TabHost tab n and the
	 * switch cases below.
	 */
	private BaseFragment[] fragments;
	/**
	 * The two category lists swapped into the menu adapter; onItemClick indexes them by the
	 * clicked row, so each must match what the adapter shows.
	 */
	public ArrayList<Medical> medicallist = new ArrayList<Medical>();
	public ArrayList<Medical> acupointlist = new ArrayList<Medical>();
	/**
	 * Last chosen row for each list, restored as the highlight when its tab is reselected; both
	 * start at the first row.
	 */
	private int medposition = 0;
	private int acuposition = 0;
	/**
	 * Publishes category picks to observers; its observers are detached in onDestroy.
	 */
	public MyConcreteOberable oberable = new MyConcreteOberable();
	private SlidingListAdapter listadapter;
	private long lastTime;
	/**
	 * Counts back presses: 0 means the next press only warns, 1 means the next press may exit.
	 */
	private int backCount = 0;
	/**
	 * True while tab 4's acupoint list is in the menu, false after tab 1 loads the medical list;
	 * onItemClick uses it to pick the list and event code.
	 */
	private boolean checked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBDPush();
		RKApplication app = (RKApplication) getApplication();
		// Called on the application before the layout is set, so it runs ahead of the fragments
		// being created.
		app.removeBefore();
		setContentView(R.layout.layout_home);
		initdatas();
		// The adapter must exist before this call because the menu's ListView is bound to it here;
		// the start tab has no menu, so swiping is off and the title is left as in the layout.
		init_sliding_menu(SlidingMenu.TOUCHMODE_NONE, "null");
		fragments = new BaseFragment[5];
		fragments[0] = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f_tab1);
		fragments[1] = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f_tab2);
		fragments[2] = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f_tab3);
		fragments[3] = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f_tab4);
		fragments[4] = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f_tab5);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is found by id rather than supplied by a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(R.id.f_tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(R.id.f_tab2));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(R.id.f_tab3));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(R.id.f_tab4));
		tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("tab5")
				.setContent(R.id.f_tab5));
		tabbar = (RadioGroup) findViewById(R.id.radiogroup);
		containerLL = (LinearLayout) findViewById(R.id.container);
		tabbar.setOnCheckedChangeListener(this);
		// Opens the third tab directly; the RadioGroup listener is not called here, so the adapter
		// stays empty until tab 1 or tab 4 is picked.
		tabHost.setCurrentTab(2);
		fragments[2].show();
		containerLL.setBackgroundResource(R.drawable.gray);
	}

	private void initdatas() {
		listadapter = new SlidingListAdapter(this);
	}

	@Override
	protected void onDestroy() {
		oberable.detachObservers();
		super.onDestroy();
	}

	/**
	 * Each call inflates a fresh menu view, binds it to the shared adapter and replaces the behind
	 * content, so the menu is rebuilt on every tab switch. The literal string "null" means keep
	 * the layout's own title.
	 */
	private void init_sliding_menu(int touchMode, String TitleText) {
		View slidingmenu = getLayoutInflater().inflate(
				R.layout.layout_slidingmenu, null);
		ListView slidinglist = (ListView) slidingmenu
				.findViewById(R.id.lv_slidinglist);
		slidinglist.setAdapter(listadapter);
		slidinglist.setOnItemClickListener(this);
		TextView titleTV = (TextView) slidingmenu
				.findViewById(R.id.tv_slidingtitle);
		if (!TitleText.equals("null")) {
			titleTV.setText(TitleText);
		}
		setBehindContentView(slidingmenu);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(touchMode);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.8f);
		sm.setBehindScrollScale(0.5f);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_tab1:
			// The selection is restored before the data swap so the notify below draws the saved
			// row as highlighted.
			checked = false;
			listadapter.setSelectedPosition(medposition);
			listadapter.setDatas(medicallist);
			listadapter.notifyDataSetChanged();
			containerLL.setBackgroundResource(R.drawable.white);
			tabHost.setCurrentTab(0);
			fragments[0].show();
			// Medical tab: the menu opens by swiping anywhere and is titled with the medical
			// category heading.
			init_sliding_menu(SlidingMenu.TOUCHMODE_FULLSCREEN, "中药分类");
			break;
		case R.id.rb_tab2:
			containerLL.setBackgroundResource(R.drawable.white);
			tabHost.setCurrentTab(1);
			fragments[1].show();
			init_sliding_menu(SlidingMenu.TOUCHMODE_NONE, "null");
			break;
		case R.id.rb_tab3:
			containerLL.setBackgroundResource(R.drawable.gray);
			tabHost.setCurrentTab(2);
			fragments[2].show();
			init_sliding_menu(SlidingMenu.TOUCHMODE_NONE, "null");
			break;
		case R.id.rb_tab4:
			listadapter.setSelectedPosition(acuposition);
			checked = true;
			listadapter.setDatas(acupointlist);
			listadapter.notifyDataSetChanged();
			containerLL.setBackgroundResource(R.drawable.white);
			tabHost.setCurrentTab(3);
			fragments[3].show();
			// Acupoint tab: swiping is enabled and the menu gets the acupoint category title.
			init_sliding_menu(SlidingMenu.TOUCHMODE_FULLSCREEN, "穴位图分类");
			break;
		case R.id.rb_tab5:
			containerLL.setBackgroundResource(R.drawable.white);
			tabHost.setCurrentTab(4);
			fragments[4].show();
			init_sliding_menu(SlidingMenu.TOUCHMODE_NONE, "null");
			break;
		}

	}

	@Override
	public void onBackPressed() {
		if (backCount == 0) {
			backCount += 1;
			lastTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		} else {
			backCount = 0;
			long now = System.currentTimeMillis();
			if (now - lastTime < 2500L) {
				finish();
				// After finish(), System.exit(0) ends the process as well.
				System.exit(0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listadapter.setSelectedPosition(position);
		// Invalidating redraws every row so the highlight moves to the clicked position.
		listadapter.notifyDataSetInvalidated();
		if (checked) {
			acuposition = position;
			// Event code 1 marks an acupoint category pick and code 2 a medical one; each carries
			// the category name and row index.
			oberable.notfilyObserver(1, acupointlist.get(position).categoryName,
					position);
		} else {
			medposition = position;
			oberable.notfilyObserver(2, medicallist.get(position).categoryName,
					position);
		}
		// Toggles the sliding menu after the selection is handled.
		toggle();
	}

	private void initBDPush() {
		BaiduPushHelper.startPush(this);
	}
}
