/*
 * Data binding for the meridians detail screen, which has an app bar, tabs, a list and an ad
 * frame. Two values drive it: a screen height, applied as the list's minimum height, and a
 * MeridiansDetail whose title goes on the toolbar. Each setter stores its value and schedules a
 * rebind, after which executeBindings writes both views.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

public class ActivityMeridiansDetailBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;
  public final Toolbar toolbar;
  public final TabLayout tabLayout;
  public final RecyclerView recyclerView;
  public final FrameLayout adFrame;

  /**
   * Starts at 0, so the list has no minimum height until setScreenHeight runs.
   */
  private int mScreenHeight;
  private MeridiansDetail mDetail;

  public ActivityMeridiansDetailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    appBarLayout = root.findViewById(R.id.appBarLayout);
    toolbar = root.findViewById(R.id.toolbar);
    tabLayout = root.findViewById(R.id.tabLayout);
    recyclerView = root.findViewById(R.id.recyclerView);
    adFrame = root.findViewById(R.id.adFrame);
    invalidateAll();
  }

  public void setScreenHeight(int screenHeight) {
    mScreenHeight = screenHeight;
    requestRebind();
  }

  public int getScreenHeight() {
    return mScreenHeight;
  }

  public void setDetail(MeridiansDetail detail) {
    mDetail = detail;
    requestRebind();
  }

  public MeridiansDetail getDetail() {
    return mDetail;
  }

  /**
   * Only screenHeight is matched by id, so the detail can be set only through setDetail. A null
   * value throws when the Integer is unboxed.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.screenHeight == variableId) {
      setScreenHeight((Integer) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    recyclerView.setMinimumHeight(mScreenHeight);
    toolbar.setTitle(mDetail != null ? mDetail.getTitle() : null);
  }
}
