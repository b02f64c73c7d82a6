/*
 * Shows one hint string in a TextView: setHint stores it and schedules a rebind, and
 * executeBindings writes it on the next frame. HintDialog fills it and calls
 * executePendingBindings, so the text is in place before the dialog is built.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemHintBinding extends ViewDataBinding {
  public final TextView hintText;

  private String mHint;

  public ItemHintBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    hintText = root.findViewById(R.id.hintText);
    // Marks every binding dirty, so the first frame binds even when setHint never runs.
    invalidateAll();
  }

  public void setHint(String hint) {
    mHint = hint;
    requestRebind();
  }

  public String getHint() {
    return mHint;
  }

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
    hintText.setText(mHint);
  }
}
