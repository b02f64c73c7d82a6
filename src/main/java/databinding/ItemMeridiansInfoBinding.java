/*
 * Binds a heading and a body text into two TextViews of an info row. setTitle and setStr each
 * store a string and schedule a rebind. executeBindings then writes both strings, so setting both
 * before the frame costs a single bind.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemMeridiansInfoBinding extends ViewDataBinding {
  public final TextView infoTitle;
  public final TextView infoText;

  private String mTitle;
  private String mStr;

  public ItemMeridiansInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    infoTitle = root.findViewById(R.id.infoTitle);
    infoText = root.findViewById(R.id.infoText);
    invalidateAll();
  }

  public void setTitle(String title) {
    mTitle = title;
    requestRebind();
  }

  public String getTitle() {
    return mTitle;
  }

  public void setStr(String str) {
    mStr = str;
    requestRebind();
  }

  public String getStr() {
    return mStr;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Dispatches on the BR ids title and str. Any other id returns false, and a value that is not
    // a String throws ClassCastException.
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.str == variableId) {
      setStr((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // A null string leaves its view empty.
    infoTitle.setText(mTitle);
    infoText.setText(mStr);
  }
}
