/*
 * Binds the activity_web layout, a LinearLayout root with a toolbar and a progress bar. inflate
 * builds the views and hands them to bind. bind looks up both children by id and throws naming the
 * first one missing, so a returned binding always has both fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/activity_web.
 */
public final class ActivityWebBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final ProgressBar progressBar;

  private ActivityWebBinding(LinearLayout rootView, Toolbar toolbar, ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. The root is added to it afterwards
   * when attachToParent is true, which needs a non-null parent.
   */
  public static ActivityWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWebBinding bind(View rootView) {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: toolbar");
    }
    ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: progressBar");
    }
    // Throws ClassCastException when the given root is not a LinearLayout.
    return new ActivityWebBinding((LinearLayout) rootView, toolbar, progressBar);
  }
}
