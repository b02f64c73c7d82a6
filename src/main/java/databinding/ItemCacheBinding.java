/*
 * Data binding for a list row that shows a SearchCache entry's title and description. setItem, or
 * setVariable with the item id, stores the entry and schedules a rebind. executeBindings then
 * fills both text views and clears them when the item is null.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.SearchCache;

public class ItemCacheBinding extends ViewDataBinding {
  public final TextView itemTitle;
  public final TextView itemDesc;

  private SearchCache mItem;

  public ItemCacheBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    itemTitle = root.findViewById(R.id.itemTitle);
    itemDesc = root.findViewById(R.id.itemDesc);
    invalidateAll();
  }

  public void setItem(SearchCache item) {
    mItem = item;
    requestRebind();
  }

  public SearchCache getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false, and a value of another type fails the cast.
    if (BR.item == variableId) {
      setItem((SearchCache) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    itemTitle.setText(mItem != null ? mItem.getTitle() : null);
    itemDesc.setText(mItem != null ? mItem.getDescription() : null);
  }
}
