/*
 * Stand-in for the host app's business request listener: success goes to onSuccess; a failure
 * goes to onError, and one that onError leaves unhandled (false) is shown in an error dialog on
 * the listener's activity.
 */
package com.yunos.tvtaobao.biz.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yunos.tv.core.common.RequestListener;
import com.yunos.tvtaobao.biz.request.core.ServiceCode;

import java.lang.ref.WeakReference;

public abstract class BizRequestListener<T> implements RequestListener<T> {
    private final WeakReference<Context> contextRef;

    public BizRequestListener(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public abstract void onSuccess(T data);

    /** Returns true when the error is handled; false lets the listener show it. */
    public boolean onError(int resultCode, String msg) {
        return false;
    }

    /** Whether closing the error dialog also closes the activity. */
    public boolean ifFinishWhenCloseErrorDialog() {
        return true;
    }

    @Override
    public void onRequestDone(T data, int resultCode, String msg) {
        if (resultCode == ServiceCode.SERVICE_OK.getCode()) {
            onSuccess(data);
        } else if (!onError(resultCode, msg)) {
            showErrorDialog(msg);
        }
    }

    private void showErrorDialog(String msg) {
        Context context = contextRef == null ? null : contextRef.get();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Activity activity = (Activity) context;
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (ifFinishWhenCloseErrorDialog()) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
