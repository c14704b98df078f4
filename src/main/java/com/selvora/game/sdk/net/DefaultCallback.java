/*
 * Adapts RequestCallback to a typed onResult, and shows a toast on the main activity when a
 * request yields null.
 */
package com.selvora.game.sdk.net;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;

public abstract class DefaultCallback<T> implements RequestCallback {
    @Override
    @SuppressWarnings("unchecked")
    public void onRequestFinished(String flag, Object result) {
        if (null == result) {
            ToastUtils.toastShow(YJState.get().getMainActivity(), getNullTips());
        }
        // onResult still runs on a null result, so subclasses must handle null data.
        onResult(flag, (T) result);
    }

    public abstract void onResult(String flag, T data);

    public String getNullTips() {
        return "网络异常，请稍后重试";
    }
}
