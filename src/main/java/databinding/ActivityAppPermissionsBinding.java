/*
 * Binds the activity_app_permissions layout: a LinearLayout root holding a toolbar and a
 * RecyclerView. Callers use inflate to create the view tree, or bind to wrap one already inflated.
 * Both paths end in bind, which looks up each child by id and fails fast if one is missing, so the
 * public fields are never null afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/activity_app_permissions.
 */
public final class ActivityAppPermissionsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final RecyclerView recyclerView;

  private ActivityAppPermissionsBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAppPermissionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets layout params that fit that parent. The
   * root is attached afterwards by addView, so attachToParent true needs a non-null parent.
   */
  public static ActivityAppPermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all of its descendants.
   */
  public static ActivityAppPermissionsBinding bind(View rootView) {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: toolbar");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    return new ActivityAppPermissionsBinding((LinearLayout) rootView, toolbar, recyclerView);
  }
}
