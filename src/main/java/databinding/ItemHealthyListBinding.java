/*
 * Data binding for a row in the healthy list, with one text view for a title string. setTitle, or
 * setVariable with the title id, stores the string and schedules a rebind. executeBindings then
 * puts it in the text view, which stays empty while the title is null.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemHealthyListBinding extends ViewDataBinding {
  public final TextView videoTitle;

  private String mTitle;

  public ItemHealthyListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    videoTitle = root.findViewById(R.id.videoTitle);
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
    videoTitle.setText(mTitle);
  }
}
