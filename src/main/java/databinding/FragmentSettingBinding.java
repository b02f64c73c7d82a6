package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentSettingBinding extends ViewDataBinding {
  public FragmentSettingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
