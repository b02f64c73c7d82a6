/*
 * Data binding for a fragment layout holding one RecyclerView, exposed as a field. It has no
 * variables: setVariable rejects every id and executeBindings sets nothing, so the list is filled
 * by whoever owns this binding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.telrono.zhongyaodaquan.R;

public class FragmentMedicineBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public FragmentMedicineBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recyclerView);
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
