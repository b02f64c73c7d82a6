/*
 * Pages through a list of Medical entries, one HealthCategoryFragment per entry, made from the
 * entry's id and titled with the entry's title. setDatas replaces the whole list and refreshes the
 * pager. An empty list gives no pages.
 */
package com.telrono.medicalscience.modules.health.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrono.medicalscience.modules.health.fragment.HealthCategoryFragment;
import com.telrono.medicalscience.modules.medical.entities.Medical;

import java.util.ArrayList;

public class HealthPagerAdapter extends FragmentPagerAdapter{
	
	private ArrayList<Medical> datas = new ArrayList<Medical>();
	public HealthPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public void setDatas(ArrayList<Medical> tmp){
		datas.clear();
		datas.addAll(tmp);
		notifyDataSetChanged();
	}
	@Override
	public Fragment getItem(int position) {
		// Only the entry's id reaches the fragment. In HealthSecondActivity, the first entry's id
		// is the section's own type id.
		return HealthCategoryFragment.newInstance(datas.get(position).id);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return datas.get(position).title;
	}

	@Override
	public int getCount() {
		return datas.size();
	}
	
}
