/*
 * Data binding for a category entry that shows a HealthCareCategory's title in one text view. The
 * item arrives through setItem or setVariable with the item id, and either one schedules a rebind.
 * executeBindings copies the title over and leaves the text empty when no item is set.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.health.HealthCareCategory;

public class ItemCategoryPagerBinding extends ViewDataBinding {
  public final TextView itemTitle;

  /**
   * Null until an item is set, so the first bind pass shows no title.
   */
  private HealthCareCategory mItem;

  public ItemCategoryPagerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    itemTitle = root.findViewById(R.id.itemTitle);
    invalidateAll();
  }

  public void setItem(HealthCareCategory item) {
    mItem = item;
    requestRebind();
  }

  public HealthCareCategory getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.item == variableId) {
      setItem((HealthCareCategory) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    itemTitle.setText(mItem != null ? mItem.getTitle() : null);
  }
}
