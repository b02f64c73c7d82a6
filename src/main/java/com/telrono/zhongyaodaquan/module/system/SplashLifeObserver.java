/*
 * Loads an ad through an AdLoader and posts the binder's job again depending on lifecycle and
 * ad-close messages. bindAd gives the loader a CompatBinder that wraps the caller's binder. When
 * the ad view is about to load, the wrapper walks the view's Context chain to the first
 * LifecycleOwner and registers a SplashLifeObserver on it. The observer turns ON_RESUME, ON_PAUSE
 * and ON_DESTROY into messages on a main-looper WeakHandler, and ad close sends ON_STOP to the
 * same handler. The handler's resumed flag decides whether a message posts the job.
 */
package com.telrono.zhongyaodaquan.module.system;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.App;
import androidx.core.os.WeakHandler;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.adcomponent.AdLoader;
import com.synenor.adcomponent.api.AdBinder;
import com.synenor.adcomponent.api.CompatBinder;
import com.synenor.adcomponent.api.UnBinder;
import com.synenor.adcomponent.bean.Ad;

public class SplashLifeObserver implements GenericLifecycleObserver {
	
	/**
	 * 只用载入广告的情况下
	 *
	 * @param loader 加载器
	 */
	public static UnBinder bindAd(AdLoader loader, AdBinder binder) {
		/// 按生命周期事件决定是否重新执行广告
		WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
			// Shared by every message because one handler serves both the observer and the
			// ad-close callback; true once a resume or another non-pause message has been seen
			// since the last pause.
			boolean resumed;

			@Override
			public boolean handleMessage(@NonNull Message msg) {
				// A resume while not resumed only sets the flag: resume, pause, resume leaves
				// resumed true without posting anything.
				if (msg.obj == Lifecycle.Event.ON_RESUME && !resumed) {
					resumed = true;
					// 第一次同样会走这里，这个地方不作处理
					return true;
				} else if (msg.obj == Lifecycle.Event.ON_PAUSE) {
					resumed = false;
					return true;
				} else {
					// Reached by ON_STOP from ad close, by ON_DESTROY, or by an ON_RESUME that
					// arrives while already resumed. For example, resume then ad close posts the
					// job, while pause then ad close only sets the flag.
					if (resumed) {
						///重新执行广告
						App.AppHolder.getHandler().post(binder.job());
					} else {// 第一次执行resumed赋值true，确保走完下一次的pause后此处会执行
						resumed = true;
					}
				}
				return true;
			}
		});
		// The loader's return value is handed straight back to the caller as the UnBinder.
		return loader.loadAd(new CompatBinder(binder) {
			
			@Override
			public void onAdPreLoad(@Nullable View view) {
				if (view != null) {
					// Only a non-null view gives a Context to search; without one no observer is
					// registered, so nothing unbinds on destroy.
					observeContext(view.getContext());
				}
			}
			
			// Recurses through ContextWrapper base contexts so that a view created with a wrapped
			// Context still reaches its owner. A Context that is neither a LifecycleOwner nor a
			// wrapper ends the search without registering.
			private void observeContext(Context context) {
				if (context instanceof LifecycleOwner) {
					((LifecycleOwner) context).getLifecycle().addObserver(new SplashLifeObserver(handler, binder));
				} else {
					if (context instanceof ContextWrapper) {
						observeContext(((ContextWrapper) context).getBaseContext());
					}
				}
			}
			
			@Nullable
			@Override
			public FrameLayout findAdFrame(Activity context, Ad ad) {
				return super.findAdFrame(context, ad);
			}
			
			@Override
			public void noAd() {
				binder.noAd();
			}
			
			@Override
			public void onAdError(@Nullable View view, @Nullable View adView, String error) {
				// Errors go to CompatBinder's own noAd, not to the override above that forwards to
				// the caller's binder.
				super.noAd();
			}
			
			@Override
			public void onAdClose(@Nullable View view, @Nullable View adView) {
				// Closing the ad is signalled as ON_STOP, which the handler treats as a chance to
				// post the job rather than as a pause.
				Message msg = Message.obtain();
				msg.obj = Lifecycle.Event.ON_STOP;
				handler.sendMessage(msg);
			}
		});
	}
	
	private final AdBinder binder;
	
	private final WeakHandler handler;
	
	/**
	 * Only bindAd creates observers, and it passes in its own handler so lifecycle and close
	 * messages update the same resumed flag.
	 */
	private SplashLifeObserver(WeakHandler handler, AdBinder binder) {
		this.handler = handler;
		this.binder = binder;
	}
	
	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		Message msg;
		if (event == Lifecycle.Event.ON_RESUME) {
			msg = Message.obtain();
			msg.obj = Lifecycle.Event.ON_RESUME;
		} else if (event == Lifecycle.Event.ON_PAUSE) {
			msg = Message.obtain();
			msg.obj = Lifecycle.Event.ON_PAUSE;
		} else if (event == Lifecycle.Event.ON_DESTROY) {
			msg = Message.obtain();
			msg.obj = Lifecycle.Event.ON_DESTROY;
			// The unbind runs at once on destroy, before the queued ON_DESTROY message is handled.
			binder.getUnBinder().unbind();
		} else {
			// Create, start, stop and other events send nothing.
			return;
		}
		handler.sendMessage(msg);
	}
}
