/*
 * Data binding for the search screen, which holds the input box, the history and result frames,
 * the refresh layout and the result list. Its one variable is the hint string. setHint, or
 * setVariable with the hint id, stores the hint and schedules a rebind, and executeBindings copies
 * it onto the input box.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ActivitySearchBinding extends ViewDataBinding {
  public final EditText searchInput;
  public final FrameLayout historyFrame;
  public final FrameLayout resultFrame;
  public final SwipeRefreshLayout refreshLayout;
  public final RecyclerView recyclerView;

  private String mHint;

  public ActivitySearchBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    searchInput = root.findViewById(R.id.searchInput);
    historyFrame = root.findViewById(R.id.historyFrame);
    resultFrame = root.findViewById(R.id.resultFrame);
    refreshLayout = root.findViewById(R.id.refreshLayout);
    recyclerView = root.findViewById(R.id.recyclerView);
    invalidateAll();
  }

  public void setHint(String hint) {
    mHint = hint;
    requestRebind();
  }

  public String getHint() {
    return mHint;
  }

  /**
   * Any other id returns false, so the caller learns the variable is not part of this layout. A
   * non-String value fails the cast.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.hint == variableId) {
      setHint((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    searchInput.setHint(mHint);
  }
}
