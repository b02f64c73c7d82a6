/*
 * Search screen routed at /search/meridians that gives SearchActivity the search_hint_channel hint
 * and search type 1.
 */
package com.telrono.zhongyaodaquan.module.system.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrono.zhongyaodaquan.R;

@Route(path = "/search/meridians")
public final class MeridiansSearchActivity extends SearchActivity {
	@Override
	public String getSearchHint() {
		return getString(R.string.search_hint_channel);
	}

	@Override
	public int getSearchType() {
		return 1;
	}
}
