/*
 * Shows one search keyword in a TextView. setStr stores the string and schedules a rebind that
 * writes it into searchKey.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemSearchKeyBinding extends ViewDataBinding {
  public final TextView searchKey;

  private String mStr;

  public ItemSearchKeyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    searchKey = root.findViewById(R.id.searchKey);
    invalidateAll();
  }

  /**
   * Also reached through setVariable with BR.str. Each call rewrites the view on the next frame,
   * even when the string is unchanged.
   */
  public void setStr(String str) {
    mStr = str;
    requestRebind();
  }

  public String getStr() {
    return mStr;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.str == variableId) {
      setStr((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    searchKey.setText(mStr);
  }
}
