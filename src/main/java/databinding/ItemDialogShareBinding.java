/*
 * Data binding for one entry of a share dialog: a single text view showing a title with an icon on
 * its left. Its variables are the title and a drawable resource id. Each setter schedules a
 * rebind, and executeBindings applies both.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemDialogShareBinding extends ViewDataBinding {
  public final TextView shareName;

  private String mTitle;
  private int mDrawableLeft;

  public ItemDialogShareBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    shareName = root.findViewById(R.id.shareName);
    invalidateAll();
  }

  public void setTitle(String title) {
    mTitle = title;
    requestRebind();
  }

  public String getTitle() {
    return mTitle;
  }

  public void setDrawableLeft(int drawableLeft) {
    mDrawableLeft = drawableLeft;
    requestRebind();
  }

  public int getDrawableLeft() {
    return mDrawableLeft;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.drawableLeft == variableId) {
      setDrawableLeft((Integer) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    shareName.setText(mTitle);
    // The three zeros leave top, right and bottom without a drawable. mDrawableLeft also starts at
    // 0, so no left icon shows until an id is set.
    shareName.setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, 0, 0, 0);
  }
}
