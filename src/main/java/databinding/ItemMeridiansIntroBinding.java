package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

public class ItemMeridiansIntroBinding extends ViewDataBinding {
  public final TextView itemTitle;
  public final TextView itemDesc;

  private MeridiansDetail mItem;

  public ItemMeridiansIntroBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    itemTitle = root.findViewById(R.id.itemTitle);
    itemDesc = root.findViewById(R.id.itemDesc);
    invalidateAll();
  }

  public void setItem(MeridiansDetail item) {
    mItem = item;
    requestRebind();
  }

  public MeridiansDetail getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.item == variableId) {
      setItem((MeridiansDetail) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    itemTitle.setText(mItem != null ? mItem.getTitle() : null);
    itemDesc.setText(mItem != null ? mItem.getDesc() : null);
  }
}
