/*
 * Binds the healthy_list layout, a LinearLayout root containing a toolbar, a swipe-to-refresh
 * layout and a RecyclerView, exposed here as refresh and recycler. Both inflate overloads end in
 * bind. bind looks each child up by id in that order and throws on the first one absent, naming
 * its id. bind can also wrap a tree inflated elsewhere.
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
 * The view binding of layout/healthy_list.
 */
public final class HealthyListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final SwipeRefreshLayout refresh;
  public final RecyclerView recycler;

  private HealthyListBinding(LinearLayout rootView, Toolbar toolbar, SwipeRefreshLayout refresh, RecyclerView recycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.refresh = refresh;
    this.recycler = recycler;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater cannot build layout params, so layout_ attributes on the root
   * element are ignored.
   */
  public static HealthyListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HealthyListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.healthy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException at the end if the root is not a LinearLayout.
   */
  public static HealthyListBinding bind(View rootView) {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: toolbar");
    }
    SwipeRefreshLayout refresh = rootView.findViewById(R.id.refresh);
    if (refresh == null) {
      throw new NullPointerException("Missing required view with ID: refresh");
    }
    RecyclerView recycler = rootView.findViewById(R.id.recycler);
    if (recycler == null) {
      throw new NullPointerException("Missing required view with ID: recycler");
    }
    return new HealthyListBinding((LinearLayout) rootView, toolbar, refresh, recycler);
  }
}
