/*
 * Binds the history_fragment layout, whose root is itself the RecyclerView. No lookup is needed,
 * so bind only casts the given view and can never report a missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrono.zhongyaodaquan.R;

/**
 * The view binding of layout/history_fragment.
 */
public final class HistoryFragmentBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerView;

  private HistoryFragmentBinding(RecyclerView rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static HistoryFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent gives the root fitting layout params; it is attached afterwards
   * only when attachToParent is true.
   */
  public static HistoryFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HistoryFragmentBinding bind(View rootView) {
    // The same object fills both rootView and recyclerView. A root that is not a RecyclerView
    // throws ClassCastException.
    return new HistoryFragmentBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
