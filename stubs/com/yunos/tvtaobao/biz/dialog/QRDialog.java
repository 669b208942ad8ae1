// Stand-in for the host app's pay-by-QR-code dialog. While shown it polls the pay state of its
// orders and tells its delegate once they are paid.
package com.yunos.tvtaobao.biz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriria.tvbuildorder.data.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class QRDialog extends Dialog {
    public interface QRDialogDelegate {
        void QRDialogSuccess(QRDialog dialog, boolean success);
    }

    public static final long POLL_INTERVAL_MS = 3000;

    private final TextView prePayNote;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String bizOrderIds;
    private QRDialogDelegate delegate;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            RequestHelper.requestRenderPaySuccess(bizOrderIds, new RequestHelper.RequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (!isShowing()) {
                        return;
                    }
                    if (paySuccess(data)) {
                        dismiss();
                        if (delegate != null) {
                            delegate.QRDialogSuccess(QRDialog.this, true);
                        }
                    } else {
                        handler.postDelayed(poll, POLL_INTERVAL_MS);
                    }
                }

                @Override
                public void onFailure(int retCode, String errCode, String errMessage) {
                    if (isShowing()) {
                        handler.postDelayed(poll, POLL_INTERVAL_MS);
                    }
                }
            });
        }
    };

    protected QRDialog(Context context, CharSequence title, Bitmap qrCode, CharSequence qrCodeText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(getContext(), title, 24, 0xffffffff));
        ImageView qr = new ImageView(context);
        qr.setImageBitmap(qrCode);
        panel.addView(qr);
        panel.addView(DialogViews.text(getContext(), qrCodeText, 20, 0xffffffff));
        prePayNote = DialogViews.text(getContext(), "预售订单：本次支付定金", 18, 0xffff6c0f);
        prePayNote.setVisibility(View.GONE);
        panel.addView(prePayNote);
        setContentView(panel);
    }

    private static boolean paySuccess(String data) {
        try {
            return data != null && new JSONObject(data).optBoolean("paySuccess");
        } catch (JSONException e) {
            return false;
        }
    }

    /** A pre-sale order pays its deposit here; the dialog says so. */
    public void setPrePay(boolean prePay) {
        prePayNote.setVisibility(prePay ? View.VISIBLE : View.GONE);
    }

    /** The orders whose pay state is polled; without them nothing is polled. */
    public void setBizOrderIds(List<String> bizOrderIds) {
        this.bizOrderIds = TextUtils.join(",", bizOrderIds);
    }

    public void setDelegate(QRDialogDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bizOrderIds != null) {
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(poll);
        super.onStop();
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private Bitmap qrCode;
        private CharSequence title;
        private CharSequence qrCodeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setQrCodeBitmap(Bitmap qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setQRCodeText(CharSequence qrCodeText) {
            this.qrCodeText = qrCodeText;
            return this;
        }

        public QRDialog create() {
            QRDialog dialog = new QRDialog(context, title, qrCode, qrCodeText);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
