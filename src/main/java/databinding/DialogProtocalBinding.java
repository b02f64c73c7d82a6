/*
 * Data binding for a dialog with a title, a content text, and decline and agree buttons. It holds
 * two variables, a title string and a CharSequence for the content. Each can be set directly or
 * through setVariable, every setter schedules a rebind, and executeBindings copies both onto the
 * text views.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class DialogProtocalBinding extends ViewDataBinding {
  public final TextView dialogTitle;
  public final TextView dialogContent;
  public final Button dialogDecline;
  public final Button dialogAgree;

  private String mTitle;
  /**
   * A CharSequence rather than a String, so styled text carrying spans can be shown as the
   * content.
   */
  private CharSequence mStr;

  public DialogProtocalBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    dialogTitle = root.findViewById(R.id.dialogTitle);
    dialogContent = root.findViewById(R.id.dialogContent);
    dialogDecline = root.findViewById(R.id.dialogDecline);
    dialogAgree = root.findViewById(R.id.dialogAgree);
    invalidateAll();
  }

  public void setTitle(String title) {
    mTitle = title;
    requestRebind();
  }

  public String getTitle() {
    return mTitle;
  }

  public void setStr(CharSequence str) {
    mStr = str;
    requestRebind();
  }

  public CharSequence getStr() {
    return mStr;
  }

  /**
   * The id is checked against title, then str; any other id returns false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.str == variableId) {
      setStr((CharSequence) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    dialogTitle.setText(mTitle);
    dialogContent.setText(mStr);
  }
}
