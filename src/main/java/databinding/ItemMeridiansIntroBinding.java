/*
 * Fills the intro row of a meridian detail from one MeridiansDetail. The title and description
 * appear as given, the meridian and code appear as formatted strings that hide when absent, and
 * the diagram's visibility follows the detail. setItem stores the detail and schedules a rebind,
 * and every field is read again from the item at each rebind.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

public class ItemMeridiansIntroBinding extends ViewDataBinding {
  public final TextView itemTitle;
  public final TextView itemDesc;
  public final TextView itemMeridian;
  public final TextView itemCode;
  public final ImageView itemDiagram;

  private MeridiansDetail mItem;

  public ItemMeridiansIntroBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    itemTitle = root.findViewById(R.id.itemTitle);
    itemDesc = root.findViewById(R.id.itemDesc);
    itemMeridian = root.findViewById(R.id.itemMeridian);
    itemCode = root.findViewById(R.id.itemCode);
    itemDiagram = root.findViewById(R.id.itemDiagram);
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
    // With no item every text is null, and below, the meridian, code and diagram rows all become
    // gone.
    itemTitle.setText(mItem != null ? mItem.getTitle() : null);
    itemDesc.setText(mItem != null ? mItem.getDesc() : null);
    // the meridian, the code and the picture (xueWeiTu) where the detail gives them
    String meridian = mItem != null ? mItem.getMeridian() : null;
    String code = mItem != null ? mItem.getCode() : null;
    // getString formats the meridians_meridian resource with the meridian as its argument. A
    // detail with no meridian gets null text and, on the next line, GONE, so the row takes no
    // space.
    itemMeridian.setText(meridian != null ? itemMeridian.getContext().getString(R.string.meridians_meridian, meridian) : null);
    itemMeridian.setVisibility(meridian != null ? View.VISIBLE : View.GONE);
    itemCode.setText(code != null ? itemCode.getContext().getString(R.string.meridians_code, code) : null);
    itemCode.setVisibility(code != null ? View.VISIBLE : View.GONE);
    // For the diagram only visibility is bound: it shows when getDiagram is non-null and is gone
    // otherwise.
    itemDiagram.setVisibility(mItem != null && mItem.getDiagram() != null ? View.VISIBLE : View.GONE);
  }
}
