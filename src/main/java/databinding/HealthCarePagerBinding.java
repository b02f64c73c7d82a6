/*
 * Binds the health_care_pager layout, a LinearLayout root holding a toolbar, a TabLayout, a
 * ViewPager and an ad container. inflate builds the tree and bind wraps it, checking the four
 * children in that order. The first id not found ends the call with an exception naming it, so a
 * returned binding has no null fields. Pairing the tabs with the pager is left to the code that
 * uses this binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/health_care_pager.
 */
public final class HealthCarePagerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final TabLayout tabs;
  public final ViewPager pager;
  public final FrameLayout adContainer;

  private HealthCarePagerBinding(LinearLayout rootView, Toolbar toolbar, TabLayout tabs, ViewPager pager, FrameLayout adContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabs = tabs;
    this.pager = pager;
    this.adContainer = adContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HealthCarePagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build fitting layout params while inflating. With attachToParent
   * true the root is added afterwards, which requires a non-null parent.
   */
  public static HealthCarePagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_care_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HealthCarePagerBinding bind(View rootView) {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: toolbar");
    }
    TabLayout tabs = rootView.findViewById(R.id.tabs);
    if (tabs == null) {
      throw new NullPointerException("Missing required view with ID: tabs");
    }
    ViewPager pager = rootView.findViewById(R.id.pager);
    if (pager == null) {
      throw new NullPointerException("Missing required view with ID: pager");
    }
    FrameLayout adContainer = rootView.findViewById(R.id.adContainer);
    if (adContainer == null) {
      throw new NullPointerException("Missing required view with ID: adContainer");
    }
    // Throws ClassCastException when the root is not a LinearLayout.
    return new HealthCarePagerBinding((LinearLayout) rootView, toolbar, tabs, pager, adContainer);
  }
}
