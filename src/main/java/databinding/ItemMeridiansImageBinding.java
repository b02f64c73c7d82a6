/*
 * Binds a title string into the caption of an image row. setTitle stores it and schedules a
 * rebind, and executeBindings writes it into imageTitle.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemMeridiansImageBinding extends ViewDataBinding {
  public final TextView imageTitle;
  /**
   * Exposed for callers. executeBindings sets only imageTitle, so nothing in this binding changes
   * this view.
   */
  public final ImageView image;

  private String mTitle;

  public ItemMeridiansImageBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imageTitle = root.findViewById(R.id.imageTitle);
    image = root.findViewById(R.id.image);
    // Makes the first frame bind even before setTitle is called.
    invalidateAll();
  }

  public void setTitle(String title) {
    mTitle = title;
    requestRebind();
  }

  public String getTitle() {
    return mTitle;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // A null title shows an empty caption.
    imageTitle.setText(mTitle);
  }
}
