/*
 * Relays a finished RKTaskResult to an optional callback and records whether its owner has been
 * torn down. After destroy, receivedResult does nothing because the callback is null, and
 * isDestryed lets the owner check on resume. Setting a callback after destroy makes delivery work
 * again, while the flag stays true.
 */
package com.alrinor.library.request;

/**
 * 接受任务结果的Receiver。 需要处理结果的地方就添加，在onDestroy的时候执行{@link #destroy()},然后在attach或者onResume
 * 的时候可以判断{@link #isDestryed()}。
 * 接受结果可以通过setReceiverCallback方法设置回调或者通过intent传递Data进行处理
 */
public class RKTaskResultReceiver {

    private ReceiverCallback callback;
    private boolean isDestryed = false;

    /**
     * destory了就把引用都置空
     */
    public void destroy() {
        callback = null;
        isDestryed = true;
    }

    public boolean isDestryed() {
        return isDestryed;
    }

    public void receivedResult(RKTaskResult result) {
        if (callback != null) {
            callback.onReceivedResult(result);
        }
    }

    public void setReceiverCallback(ReceiverCallback callback) {
        this.callback = callback;
    }

    public interface ReceiverCallback {
        void onReceivedResult(RKTaskResult result);
    }
}
