/*
 * Data binding for a guide page with two images, a top image and a main image, each set from a
 * drawable resource id. setTopRes and setDrawableRes, or setVariable with the matching id, store
 * the id and schedule a rebind. executeBindings loads both images from the stored ids on every
 * pass.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.telrono.zhongyaodaquan.BR;
import com.telrono.zhongyaodaquan.R;

public class ItemGuideBinding extends ViewDataBinding {
  public final ImageView topImage;
  public final ImageView image;

  private int mTopRes;
  private int mDrawableRes;

  public ItemGuideBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    topImage = root.findViewById(R.id.topImage);
    image = root.findViewById(R.id.image);
    invalidateAll();
  }

  public void setTopRes(int topRes) {
    mTopRes = topRes;
    requestRebind();
  }

  public int getTopRes() {
    return mTopRes;
  }

  public void setDrawableRes(int drawableRes) {
    mDrawableRes = drawableRes;
    requestRebind();
  }

  public int getDrawableRes() {
    return mDrawableRes;
  }

  /**
   * An id that is neither topRes nor drawableRes returns false. A null value throws when it is
   * unboxed.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.topRes == variableId) {
      setTopRes((Integer) variable);
    } else if (BR.drawableRes == variableId) {
      setDrawableRes((Integer) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    topImage.setImageResource(mTopRes);
    image.setImageResource(mDrawableRes);
  }
}
