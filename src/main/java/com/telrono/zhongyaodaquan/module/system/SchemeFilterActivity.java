/*
 * Hands a deep-link URI received by this Activity to ARouter and then closes the Activity.
 * onCreate reads the Intent's data URI, builds a route from it and navigates with this Activity as
 * the context. Each of the four navigation callbacks (found, lost, arrived, interrupted) finishes
 * the Activity, and when there is no Intent or no URI it finishes straight away.
 */
package com.telrono.zhongyaodaquan.module.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import base.BaseActivity;
import com.alibaba.android.arouter.launcher.ARouter;

public final class SchemeFilterActivity extends BaseActivity {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Object forward;
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				forward = ARouter.getInstance().build(data).navigation(this, new NavigationCallback() {
					@Override
					public void onFound(Postcard postcard) {
						finish();
					}

					@Override
					public void onLost(Postcard postcard) {
						finish();
					}

					@Override
					public void onArrival(Postcard postcard) {
						finish();
					}

					@Override
					public void onInterrupt(Postcard postcard) {
						finish();
					}
				});
			} else {
				forward = null;
			}
		} else {
			forward = null;
		}
		// With no URI no navigation starts and no callback ever fires, so the Activity has to
		// finish itself here or it stays open and empty.
		if (forward == null) {
			finish();
		}
	}
}
