/*
 * Binds the health_care_list layout: a FrameLayout root with a swipe-to-refresh layout and a
 * RecyclerView. inflate creates the tree and hands it to bind. bind looks up both views and builds
 * the binding only when both exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/health_care_list.
 */
public final class HealthCareListBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SwipeRefreshLayout refreshLayout;
  public final RecyclerView recyclerView;

  private HealthCareListBinding(FrameLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static HealthCareListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater give the root matching layout params without attaching
   * it.
   */
  public static HealthCareListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_care_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HealthCareListBinding bind(View rootView) {
    SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    // Both lookups run before one combined check. If both views are missing, the message names
    // only refreshLayout; recyclerView is named only when refreshLayout was found.
    if (refreshLayout == null || recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: " + (refreshLayout == null ? "refreshLayout" : "recyclerView"));
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new HealthCareListBinding((FrameLayout) rootView, refreshLayout, recyclerView);
  }
}
