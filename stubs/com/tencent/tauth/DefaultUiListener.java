/*
 * Stand-in for the QQ open SDK (DefaultUiListener): an IUiListener that does nothing, for callers
 * to override.
 */
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
