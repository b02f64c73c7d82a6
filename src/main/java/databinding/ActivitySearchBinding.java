package databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ActivitySearchBinding extends ViewDataBinding {
  public final EditText searchInput;

  private String mHint;

  public ActivitySearchBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    searchInput = root.findViewById(R.id.searchInput);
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
    searchInput.setHint(mHint);
  }
}
