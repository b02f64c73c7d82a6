/*
 * Puts a title and a subtitle into two TextViews through the data-binding runtime. Each setter
 * stores its string and schedules a rebind. executeBindings then writes both stored strings into
 * the views on the next frame, or at once after executePendingBindings.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemHint2Binding extends ViewDataBinding {
  public final TextView hintTitle;
  public final TextView hintSubTitle;

  private String mTitle;
  private String mSubTitle;

  public ItemHint2Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    hintTitle = root.findViewById(R.id.hintTitle);
    hintSubTitle = root.findViewById(R.id.hintSubTitle);
    invalidateAll();
  }

  public void setTitle(String title) {
    mTitle = title;
    requestRebind();
  }

  public String getTitle() {
    return mTitle;
  }

  public void setSubTitle(String subTitle) {
    mSubTitle = subTitle;
    requestRebind();
  }

  public String getSubTitle() {
    return mSubTitle;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ids other than title and subTitle return false. A value that is not a String throws
    // ClassCastException.
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.subTitle == variableId) {
      setSubTitle((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // Both views are rewritten whichever variable changed, and a null string leaves its view
    // empty.
    hintTitle.setText(mTitle);
    hintSubTitle.setText(mSubTitle);
  }
}
