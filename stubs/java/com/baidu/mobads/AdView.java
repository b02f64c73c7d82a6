/*
 * Stand-in for Baidu's mobads banner view (not served by any package registry). Ads are an
 * outside service: the view stays empty and tells its listener that no ad came.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		// onAdFailed runs inside setListener, before it returns; the SDK reports only after it has
		// tried to load an ad.
		listener.onAdFailed("no ad service");
	}
}
