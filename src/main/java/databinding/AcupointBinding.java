/*
 * Binds the activity_search_acupoint layout, whose LinearLayout root holds a toolbar, a
 * swipe-to-refresh layout and a RecyclerView. inflate creates the tree and passes it to bind, and
 * bind can also wrap a view inflated elsewhere. Lookups run in layout order, toolbar first. The
 * first missing id aborts with an exception naming it, so a binding is built only when all three
 * views exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/activity_search_acupoint.
 */
public final class AcupointBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final SwipeRefreshLayout refreshLayout;
  public final RecyclerView recyclerView;

  private AcupointBinding(LinearLayout rootView, Toolbar toolbar, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AcupointBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching gives the root layout params that fit that
   * parent. The single-argument form passes no parent and never attaches.
   */
  public static AcupointBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_acupoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all of its descendants.
   */
  public static AcupointBinding bind(View rootView) {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: toolbar");
    }
    SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
    if (refreshLayout == null) {
      throw new NullPointerException("Missing required view with ID: refreshLayout");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    return new AcupointBinding((LinearLayout) rootView, toolbar, refreshLayout, recyclerView);
  }
}
