/*
 * Data binding for the health care detail screen, which fills its title, description and body text
 * from one HealthCareDetail. setDetail stores the object and schedules a rebind. executeBindings
 * then rewrites all three text views and leaves them empty while no detail is set. setVariable
 * accepts no id, so setDetail is the only way in.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.R;
import healthcare.HealthCareDetail;

public class ActivityHealthCareDetailBinding extends ViewDataBinding {
  public final Toolbar toolbar;
  public final ScrollView contentLayout;
  public final TextView detailTitle;
  public final TextView detailDesc;
  public final TextView detailContent;
  public final FrameLayout adContainer;

  private HealthCareDetail mDetail;

  public ActivityHealthCareDetailBinding(DataBindingComponent bindingComponent, View root) {
    // The 0 is the count of observed fields, so nothing inside the HealthCareDetail is watched.
    // Edits to it show only after setDetail or another rebind.
    super(bindingComponent, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    contentLayout = root.findViewById(R.id.contentLayout);
    detailTitle = root.findViewById(R.id.detailTitle);
    detailDesc = root.findViewById(R.id.detailDesc);
    detailContent = root.findViewById(R.id.detailContent);
    adContainer = root.findViewById(R.id.adContainer);
    invalidateAll();
  }

  public void setDetail(HealthCareDetail detail) {
    mDetail = detail;
    requestRebind();
  }

  public HealthCareDetail getDetail() {
    return mDetail;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    detailTitle.setText(mDetail != null ? mDetail.getTitle() : null);
    detailDesc.setText(mDetail != null ? mDetail.getDesc() : null);
    // the article's body, HTML
    String content = mDetail != null ? mDetail.getContent() : null;
    // A null body clears the view. Otherwise the markup becomes styled text, and legacy mode sets
    // block elements apart with blank lines.
    detailContent.setText(content != null ? HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY) : null);
  }
}
