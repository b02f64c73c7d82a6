/*
 * Footer row for a pull-up-to-load list: it inflates a layout holding a progress indicator and a
 * tip text. setState switches between three states that set the tip text and show the progress
 * only while loading. The caller drives it through setState and through the inflated container's
 * layout params, which hide it, show it or push it up by a bottom margin.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.R;

public class RKXListViewFooter extends LinearLayout {
    private static final String TEXT_NORMAL = "点击或上拉加载更多";
	private static final String TEXT_LOADING = "正在加载";
    private static final String TEXT_READY = "松开载入更多";

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	/**
	 * Starts as STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and the tip keeps
	 * whatever text the layout gave it.
	 */
	private int state = STATE_NORMAL;

    private RelativeLayout container;
    private View progress_pb;
    private TextView stateText_tv;
	
	public RKXListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public RKXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

    /**
     * 初始化控件
     * @param context
     */
    private void initView(Context context) {
		container = (RelativeLayout) View.inflate(context, R.layout.layout_xlistview_footer, null);
        this.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        progress_pb = container.findViewById(R.id.pb_footer_progress);
        progress_pb.setVisibility(View.INVISIBLE);
        stateText_tv = (TextView)container.findViewById(R.id.tv_footer_tip);
	}

    /**
     * 设置状态
     * @param state 需要设置的状态
     */
    public void setState(int state) {
		// Repeating the current state does nothing; a value outside the three constants matches no
		// case but is still stored below.
		if (this.state == state) {
            return;
        }
        
		switch (state) {
        case STATE_NORMAL:
            progress_pb.setVisibility(View.INVISIBLE);
            stateText_tv.setText(TEXT_NORMAL);
            break;
        case STATE_READY:
            progress_pb.setVisibility(View.INVISIBLE);
            stateText_tv.setText(TEXT_READY);
            break;
        case STATE_LOADING:
            progress_pb.setVisibility(View.VISIBLE);
            stateText_tv.setText(TEXT_LOADING);
            break;
		}

        this.state = state;
	}

    /**
     * 设置底部与布局的距离
     * @param bottomMargin 需要设置的底部间隙
     */
	public void setBottomMargin(int bottomMargin) {
		if (bottomMargin < 0) {
            return;
        }

        // The cast holds because initView added container to this LinearLayout with
        // LinearLayout.LayoutParams; negative margins return early above, so 0 is the smallest
        // margin ever set.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        container.setLayoutParams(lp);
	}

    /**
     * 获取底部与布局的间隙
     * @return 当前设置的间隙
     */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Only the height changes, so a bottom margin set earlier is kept and is still in place
		// after show().
		lp.height = 0;
        container.setLayoutParams(lp);
	}

	public void show() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(lp);
	}
}
