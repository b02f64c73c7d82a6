/*
 * Shows a BaseCategory's title in one TextView of a list row. setItem stores the item and
 * schedules a rebind, and executeBindings reads getTitle at that moment.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import category.BaseCategory;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemMedicineBinding extends ViewDataBinding {
  public final TextView itemTitle;

  private BaseCategory mItem;

  public ItemMedicineBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    itemTitle = root.findViewById(R.id.itemTitle);
    invalidateAll();
  }

  public void setItem(BaseCategory item) {
    mItem = item;
    requestRebind();
  }

  public BaseCategory getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.item == variableId) {
      setItem((BaseCategory) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // A null item or a null title leaves the row empty. The title is read only at rebind, so a
    // later change to the same item shows only after setItem is called again.
    itemTitle.setText(mItem != null ? mItem.getTitle() : null);
  }
}
