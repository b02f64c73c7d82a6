// A stand-in for the data-binding runtime's ViewDataBinding (the runtime is not served): a binding
// holds its layout's root, takes its variables and applies them in executeBindings, on the main
// looper after a variable is set (or at once through executePendingBindings).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mPendingRebind;
    private LifecycleOwner mLifecycleOwner;
    private final Runnable mRebindRunnable = this::executePendingBindings;

    /**
     * localFieldCount is ignored and no field listeners are kept, unlike the data-binding runtime,
     * which sizes its field listeners by it and unregisters them in unbind.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    /** Marks every binding dirty and schedules a rebind. */
    public void invalidateAll() {
        requestRebind();
    }

    /** Applies the pending bindings now. */
    public void executePendingBindings() {
        if (!mPendingRebind) {
            return;
        }
        mPendingRebind = false;
        UI_HANDLER.removeCallbacks(mRebindRunnable);
        executeBindings();
    }

    /** Schedules executeBindings on the main looper, or, under a lifecycle owner, once it is started. */
    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        if (mLifecycleOwner == null || mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            UI_HANDLER.post(mRebindRunnable);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            // Each call adds another observer, and none is removed from a former owner; the
            // runtime first removes its start listener from the old owner.
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_START) {
                    executePendingBindings();
                }
            });
        }
    }

    public void unbind() {
        UI_HANDLER.removeCallbacks(mRebindRunnable);
        mPendingRebind = false;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }
}
