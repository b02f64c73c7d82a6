/*
 * Search screen routed at /search/health_care that gives SearchActivity the
 * search_hint_health_care hint and search type 3.
 */
package com.telrono.zhongyaodaquan.module.system.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrono.zhongyaodaquan.R;

@Route(path = "/search/health_care")
public final class ArticleSearchActivity extends SearchActivity {
	@Override
	public String getSearchHint() {
		return getString(R.string.search_hint_health_care);
	}

	@Override
	public int getSearchType() {
		return 3;
	}
}
