/*
 * A ListView with a pull-to-refresh header and a load-more footer. Dragging at the top grows the
 * header's visible height, and dragging at the bottom grows the footer's bottom margin, both
 * slowed by OFFSET_RADIO. On release, passing headerHeight calls onRefresh or onLoadMore on the
 * listener, and a Scroller animates the header or footer back inside computeScroll, with flag
 * choosing which one. The view is its own scroll listener, so it can track the item count and load
 * more on its own when it comes to rest at the end. resume() must be called after loading to clear
 * the busy flags. slideContainer is a second header that holds views added by the caller.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 带下拉刷新和上拉加载更多的listview
 *
 */
public class RKXListView extends ListView implements AbsListView.OnScrollListener,View.OnClickListener{
	
	/**
	 * 拖动距离的阻尼比例
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Length in milliseconds of each bounce-back animation.
	 */
	private final static int SCROLL_DURATION = 400;
	/**
	 * Tells computeScroll whether the running animation drives the header height or the footer
	 * margin. It is set before every startScroll.
	 */
	private int flag;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	/**
	 * -1 means no drag is being tracked. It is reset on release and seeded from the first event
	 * that arrives.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private RKXListViewListener listener;

	private boolean enableLoadMore;
	private boolean enablePullRefresh = false;
	/**
	 * isLoadingMore and isRefreshing let each callback fire only once until stopLoadMore or
	 * stopRefresh clears them through resume.
	 */
	private boolean isLoadingMore;
	private boolean isRefreshing = false;
	private boolean isFooterAdded = false;

	private RKXListViewHeader headerView;
	private RelativeLayout headerContainer;
	private RKXListViewFooter footerView;
	private boolean isNeedShowRefreshTime = true;
	/**
	 * The header's measured height. It is the release threshold for the header and for the footer
	 * margin too. It stays 0 until the first layout, so until then any pull counts as past it.
	 */
	private int headerHeight;//header的高度
	/**
	 * Taken from onScroll's totalItemCount, which counts headers and the footer. That makes
	 * itemsCount - 1 the footer's position.
	 */
	private int itemsCount;
	private boolean autoLoadMore = false;
	/**
	 * Read by refreshRefreshTime only when it is not -1.
	 */
	private long lastRefreshTime = -1;// 上次刷新时间 -1 表示未设置
	
	private LinearLayout slideContainer;

	public RKXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}
	
	public RKXListView(Context context) {
		super(context);
		initWithContext(context);
	}
	
	public RKXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	private void initWithContext(Context context) {
		// The decelerate interpolator slows the bounce-back toward its end.
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);
		//底部
		footerView = new RKXListViewFooter(context);
		//头部
		headerView = new RKXListViewHeader(context);
		headerContainer = headerView.getContainer();
		headerContainer.setOnClickListener(this);
		// The pull header is added first, so it is position 0, the position the touch code checks
		// with getFirstVisiblePosition.
		addHeaderView(headerView);
		// 用来容纳要滑动的体部
		slideContainer = new LinearLayout(context);
		slideContainer.setOnClickListener(this);
		// slideContainer becomes position 1, just below the pull header.
		addHeaderView(slideContainer);
		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The height is known only after layout. Removing the listener keeps it to a
				// single measurement.
				headerHeight = headerContainer.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (isFooterAdded == false) {
			// The footer goes in before super.setAdapter wraps the adapter, so it is the last
			// position. The flag stops later setAdapter calls from adding it again.
			isFooterAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}
	
	/** 获取可滑动部分的容器，用来添加子view */
	public LinearLayout getSlideContainer() {
		return slideContainer;
	}
	
	// 保存恢复状态
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The flags are restored through the setters so that header and footer visibility
			// match them.
			super.onRestoreInstanceState(bundle.getParcelable("superSavedState"));
			setPullRefreshEnable(bundle.getBoolean("enablePullRefresh"));
			setPullLoadEnable(bundle.getBoolean("enableLoadMore"));
			lastRefreshTime = bundle.getLong("lastRefreshTime");
		} else {
			super.onRestoreInstanceState(state);
		}
	}
		
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superSavedState", super.onSaveInstanceState());
		bundle.putBoolean("enablePullRefresh", enablePullRefresh);
		bundle.putBoolean("enableLoadMore", enableLoadMore);
		bundle.putLong("lastRefreshTime", lastRefreshTime);
		return bundle;
	}
	
	/**
	 * 启用下拉刷新
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		//标记是否允许下拉
		enablePullRefresh = enable;
		// Only the header content is hidden. Dragging still changes the header height, but
		// startRefresh is gated on enablePullRefresh.
		if (!enablePullRefresh) { // disable, hide the content
			headerContainer.setVisibility(View.INVISIBLE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enableLoadMore = enable;
		// When disabled, footer clicks go to this view's empty onClick in place of the load-more
		// handler.
		if (!enableLoadMore) {
			footerView.hide();
			footerView.setOnClickListener(this);
		} else {
			// Enabling clears isLoadingMore and resets the footer, so any load still in progress
			// is forgotten.
			isLoadingMore = false;
			footerView.show();
			footerView.setState(RKXListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}
	
	private void startLoadMore() {
		if (isLoadingMore == false) {
			isLoadingMore = true;
			footerView.setState(RKXListViewFooter.STATE_LOADING);
			if (null != listener) {
				listener.onLoadMore();
			}
		}
	}

	private void startRefresh() {
		if (isRefreshing == false) {
			isRefreshing = true;
			headerView.setState(RKXListViewHeader.STATE_REFRESHING);
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}
	
	private void addHeaderVisiableHeight(float delta) {
		// 记录当前高度
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (enablePullRefresh && !isRefreshing) {
			// Pulling past the full header height sets STATE_READY. Releasing in that state starts a
			// refresh.
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(RKXListViewHeader.STATE_READY);
			} else {
				headerView.setState(RKXListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at its first row while the header grows.
		setSelection(0); //listview scroll to the first line.
	}
	
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		// Nothing happens while a refresh runs and the header is at or below full height, so a
		// refreshing header stays where it is.
		if (height == 0||(isRefreshing && height <= headerHeight)){ // not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		int finalHeight = 0; 
		// A refreshing header that was pulled taller settles at headerHeight, and otherwise it
		// collapses to 0. For example, with height 300, headerHeight 120 and a refresh running, it
		// scrolls from 300 by -180 to 120.
		if (isRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		flag = SCROLLBACK_HEADER;
		// The Scroller's y is used as a height, and computeScroll reads it back with getCurrY.
		scroller.startScroll(0, height, 0, finalHeight - height,SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}
	
	public void addFooterHeight(float delta) {
		// The footer also uses headerHeight as its ready threshold. With headerHeight 120, a
		// margin of 130 shows READY.
		int height = footerView.getBottomMargin() + (int) delta;
		if (enableLoadMore && !isLoadingMore) {
			if (height > headerHeight) {
				footerView.setState(RKXListViewFooter.STATE_READY);
			} else {
				footerView.setState(RKXListViewFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
		// itemsCount - 1 is the footer, so the list stays at its bottom.
		setSelection(itemsCount - 1);  //listview scroll to the bottom.
	}
	
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			flag = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}
	
	/**
	 * 触摸事件的主要处理
	 * 第一个边界:当到达顶端或者底部时刷新或者回弹
	 * 第二个边界:在滚动的时候如果推动到一定距离则ui变化+更新最后的刷新时间
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 按下时记录起始位置
				lastY = ev.getRawY();
				// 保证第一次拉动到高度的时候更新一次时间 下次进入不更新
				isNeedShowRefreshTime = true;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header takes the move while the first row is showing and the header is
				// already open or the finger moves down. Once it is open, upward moves shrink it
				// again.
				if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
					// 下拉 刷新 分为两个边界
					// 一个是手滑到一定的高度reflush变化
					// 一个是滑到需要的时间长度时
					if (isNeedShowRefreshTime && lastRefreshTime != -1) {
						refreshRefreshTime();
						isNeedShowRefreshTime = false;
					}
					// The drag is slowed by 1.8. A 90 px finger move adds 50 px of header height.
					addHeaderVisiableHeight(deltaY / OFFSET_RADIO);
				} else if (getLastVisiblePosition() == itemsCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
					//上滑
					addFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			// Any action other than down or move, such as up or cancel, counts as release.
			default:
				lastY = -1; // reset
				if (getLastVisiblePosition() == itemsCount - 1) {
					// invoke load more.
					if (enableLoadMore && footerView.getBottomMargin() > headerHeight) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				if (getFirstVisiblePosition() == 0) {
					if (enablePullRefresh && headerView.getVisiableHeight() > headerHeight) {
						startRefresh();
					}
					resetHeaderHeight();
					// 在抬手时保证会更新时间
					isNeedShowRefreshTime = true;
				}
				break;
		}		
		// The event always goes on to ListView, so normal scrolling and item clicks still work.
		return super.onTouchEvent(ev);
	}

	/**
	 * 回弹动画进行时更新头部高度或底部边距
	 */
	@Override
	public void computeScroll() {
		// Each frame sets the height or margin from the Scroller and asks for another frame until
		// the animation ends.
		if (scroller.computeScrollOffset()) {
			if (flag == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 设置当滑动到最后时是否自动加载更多数据
	 * 
	 * @param needAutoLoadMore
	 */
	public void setAutoLoadMore(boolean needAutoLoadMore) {
		autoLoadMore = needAutoLoadMore;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more automatically only when scrolling comes to rest with the footer position
		// visible.
		if (enableLoadMore && autoLoadMore&& getLastVisiblePosition() == itemsCount - 1 && scrollState == SCROLL_STATE_IDLE) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		itemsCount = totalItemCount;
	}
	
	public void setHeaderLoadMore(){
		headerView.setLoadMore();
	}
	
	// auto refresh
	public void autoRefresh() {
		// After one second, it animates the header height from -headerHeight to headerHeight and
		// calls startRefresh. resetHeaderHeight replaces that animation only when the header
		// already has visible height. The Handler posts to the calling thread's Looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				flag = SCROLLBACK_HEADER;
				scroller.startScroll(0, -headerHeight, 0, headerHeight * 2,SCROLL_DURATION);
				invalidate();
				resetHeaderHeight();
				startRefresh();
			}
		}, 1000);
	}	
	
	public void resume(){
		// Call this when a refresh or load has finished. After 600 ms it collapses the header and
		// returns the footer to normal.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				stopRefresh();
				stopLoadMore();
			}
		}, 600);
	}	
	
	public void setRefreshTime(String time) {
		headerView.setTime(time);
	}
	
	/**
	 * 设置下拉刷新控件下显示的时间
	 * @param timeInMillis
	 */
	public void setRefreshTime(long timeInMillis) {
		lastRefreshTime = timeInMillis;
	}
	private void refreshRefreshTime(){
		// 0 and -1 both show the just-now text.
		if(lastRefreshTime == 0 || lastRefreshTime == -1){
			setRefreshTime("刚刚");
			return;
		}
		long now = System.currentTimeMillis();
		// Elapsed time is bucketed by whole seconds. For example, 90 s falls in the minutes bucket
		// as 1, and 5 days or more shows a formatted date.
		if((now-lastRefreshTime)/1000 < 10){
			setRefreshTime("刚刚");
		}else if((now-lastRefreshTime)/1000 < 60){
			setRefreshTime(((now - lastRefreshTime) / 1000) + "秒前刷新");
		}else if((now-lastRefreshTime)/1000/60<60){
			setRefreshTime(((now - lastRefreshTime) / 1000/60) + "分钟前刷新");
		}else if((now-lastRefreshTime)/1000/60/60<24){
			setRefreshTime(((now - lastRefreshTime) / 1000/60/60) + "小时前刷新");
		}else if((now-lastRefreshTime)/1000/60/60/24<5){
			setRefreshTime(((now - lastRefreshTime) / 1000/60/60/24) + "天前刷新");
		}else{
			setRefreshTime(DateFormat.format("yyyy年M月d日",lastRefreshTime)+"刷新");
		}
	}
	
	
	/**
	 * 设置刷新和加载更多的监听
	 * @param l
	 */
	public void setRKXListViewListener(RKXListViewListener l) {
		listener = l;
	}
	
	public void setHeaderContainerBackgroundColor(int c) {
		headerContainer.setBackgroundColor(c);
	}
	
	
	private void stopRefresh() {
		// Clearing isRefreshing before the reset lets the header collapse fully to 0.
		if (isRefreshing == true) {
			isRefreshing = false;
			resetHeaderHeight();
		}
	}

	private void stopLoadMore() {
		if (isLoadingMore == true) {
			isLoadingMore = false;
			footerView.setState(RKXListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface RKXListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}
	
	/**
	 * Clicks on the header container, on slideContainer and on a disabled footer end here and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
	}

}
