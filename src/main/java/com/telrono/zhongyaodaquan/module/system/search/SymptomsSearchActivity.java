/*
 * Search screen routed at /search/symptoms that gives SearchActivity the search_hint_disease hint
 * and search type 2.
 */
package com.telrono.zhongyaodaquan.module.system.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrono.zhongyaodaquan.R;

@Route(path = "/search/symptoms")
public final class SymptomsSearchActivity extends SearchActivity {
	@Override
	public String getSearchHint() {
		return getString(R.string.search_hint_disease);
	}

	@Override
	public int getSearchType() {
		return 2;
	}
}
