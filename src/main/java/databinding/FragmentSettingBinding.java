/*
 * Data binding for the settings fragment. Its two included rows are each wrapped in an
 * ItemHint2Binding built with the same binding component. This binding has no variables and
 * executeBindings sets nothing, so values for those rows go through their own binding objects.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.R;

public class FragmentSettingBinding extends ViewDataBinding {
  public final ItemHint2Binding settingPermissions;
  public final ItemHint2Binding settingProtocol;

  public FragmentSettingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    settingPermissions = new ItemHint2Binding(bindingComponent, root.findViewById(R.id.settingPermissions));
    settingProtocol = new ItemHint2Binding(bindingComponent, root.findViewById(R.id.settingProtocol));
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
