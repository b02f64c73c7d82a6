/*
 * Pull-down header for a refreshable list: it inflates a layout into a wrapper that starts 0 px
 * tall, and the caller reveals it by setting that wrapper's height as the drag goes on. setState
 * moves between normal, ready and refreshing. It swaps the tip text, flips the arrow with a 180 ms
 * rotation, and shows the progress in place of the arrow while refreshing. setLoadMore swaps the
 * three texts so the same view can serve for loading more, and setTime shows the last-refresh row.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.R;

public class RKXListViewHeader extends LinearLayout {
    private String TEXT_NORMAL = "下拉刷新";
    private String TEXT_READY = "松开刷新数据";
	private String TEXT_REFRESHING = "正在刷新";

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout refreshTime_item;
    private TextView time_tv;
	private RelativeLayout container;
    private ImageView arrow_iv;
    private TextView stateText_tv;
	private View progress_pb;
	private ViewGroup viewGroup;

    /**
     * Starts as STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and changes nothing
     * on screen.
     */
    private int state = STATE_NORMAL;
    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private static final int ROTATE_ANIM_DURATION = 180;
	
	public RKXListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public RKXListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        viewGroup = (LinearLayout) View.inflate(context, R.layout.layout_xlistview_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        this.addView(viewGroup, lp);
        
        container = (RelativeLayout) viewGroup.findViewById(R.id.header_content);
        // These lookups search this view's whole tree, which by now holds the inflated layout, so
        // they find the same views as a search of viewGroup would.
        arrow_iv = (ImageView) findViewById(R.id.iv_header_arrow);
        stateText_tv = (TextView) findViewById(R.id.tv_header_tip);
        refreshTime_item = (LinearLayout) findViewById(R.id.item_refreshTime);
        time_tv = (TextView) findViewById(R.id.tv_header_lasttime);
        progress_pb = findViewById(R.id.pb_header_progress);
        progress_pb.setVisibility(View.INVISIBLE);
        
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        // setFillAfter keeps the arrow turned to -180 degrees after the up animation ends; the
        // down animation starts from there and turns it back to 0.
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        rotateDownAnim.setFillAfter(true);
    }

    /**
     * 设置上拉加载状态
     */
	public void setLoadMore() {
        // The new texts apply to this header only. They show up the next time setState changes
        // the state.
        TEXT_NORMAL = "下拉更多";
        TEXT_READY = "松开载入数据";
        TEXT_REFRESHING = "正在加载";
	}

    /**
     * 设置状态
     * @param state 需要设置的状态
     */
	public void setState(int state) {
		if (state == this.state) {
            return;
        }
		
		switch (state) {
		case STATE_NORMAL:
            progress_pb.setVisibility(View.INVISIBLE);
            arrow_iv.setVisibility(View.VISIBLE);
			// From READY the arrow is flipped, so it animates back; from REFRESHING it was cleared
			// and hidden, so it is cleared again and shows unrotated with no animation.
			if (this.state == STATE_READY) {
				arrow_iv.startAnimation(rotateDownAnim);
			}
            if (this.state == STATE_REFRESHING) {
				arrow_iv.clearAnimation();
			}
            stateText_tv.setText(TEXT_NORMAL);
			break;
		case STATE_READY:
            progress_pb.setVisibility(View.INVISIBLE);
            arrow_iv.setVisibility(View.VISIBLE);
			// Clearing first drops any rotation still held, so the up animation always starts from
			// 0 degrees.
			arrow_iv.clearAnimation();
			arrow_iv.startAnimation(rotateUpAnim);
            stateText_tv.setText(TEXT_READY);
			break;
		case STATE_REFRESHING:
            progress_pb.setVisibility(View.VISIBLE);
			arrow_iv.clearAnimation();
			arrow_iv.setVisibility(View.INVISIBLE);
            stateText_tv.setText(TEXT_REFRESHING);
			break;
		}
		this.state = state;
	}

    /**
     * 设置可见高度
     * @param height 可见高度值，px单位
     */
	public void setVisiableHeight(int height) {
		// A negative drag offset clamps to 0, e.g. -15 becomes 0, which collapses the header
		// fully.
		if (height < 0) {
            height = 0;
        }
		LayoutParams lp = (LayoutParams) viewGroup.getLayoutParams();
        lp.height = height;
        viewGroup.setLayoutParams(lp);
	}

    /**
     * 获取可见高度
     * @return 视图可见高度，单位px
     */
	public int getVisiableHeight() {
		// Returns the height from the last layout pass, so right after setVisiableHeight it can
		// still give the old value until the view is laid out again.
		return viewGroup.getHeight();
	}

    /**
     * 获取容器视图
     * @return 容器视图
     */
    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * 设置刷新时间
     * @param time 需要显示的时间值
     */
    public void setTime(String time) {
	    refreshTime_item.setVisibility(View.VISIBLE);
	    time_tv.setText(time);
    }
}
