/*
 * Gives typed access to the video layout, whose root is itself the FitStandardGSYVideoPlayer, so
 * getRoot and player return the same view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.ui.view.FitStandardGSYVideoPlayer;

/**
 * The view binding of layout/video.
 */
public final class VideoBinding implements ViewBinding {
  private final FitStandardGSYVideoPlayer rootView;

  public final FitStandardGSYVideoPlayer player;

  private VideoBinding(FitStandardGSYVideoPlayer rootView, FitStandardGSYVideoPlayer player) {
    this.rootView = rootView;
    this.player = player;
  }

  @Override
  public FitStandardGSYVideoPlayer getRoot() {
    return rootView;
  }

  public static VideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the player itself and not the parent.
    // addView then attaches it when asked.
    View root = inflater.inflate(R.layout.video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoBinding bind(View rootView) {
    // No id lookup is made: the root is cast once for both fields, and a root that is not the
    // player throws ClassCastException.
    return new VideoBinding((FitStandardGSYVideoPlayer) rootView, (FitStandardGSYVideoPlayer) rootView);
  }
}
