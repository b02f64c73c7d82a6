/*
 * Gives typed access to the main screen's root LinearLayout, its ViewPager and its
 * BottomNavigationView. Both inflate overloads end in bind, which finds the two views by id and
 * fails at once if either is absent, so a MainBinding always holds both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/main.
 */
public final class MainBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewPager pager;
  public final BottomNavigationView navigation;

  private MainBinding(LinearLayout rootView, ViewPager pager, BottomNavigationView navigation) {
    this.rootView = rootView;
    this.pager = pager;
    this.navigation = navigation;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand, because inflating with attach set to
    // true returns the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainBinding bind(View rootView) {
    ViewPager pager = rootView.findViewById(R.id.pager);
    if (pager == null) {
      throw new NullPointerException("Missing required view with ID: pager");
    }
    BottomNavigationView navigation = rootView.findViewById(R.id.navigation);
    if (navigation == null) {
      throw new NullPointerException("Missing required view with ID: navigation");
    }
    // Throws ClassCastException when the root given to bind is not a LinearLayout.
    return new MainBinding((LinearLayout) rootView, pager, navigation);
  }
}
