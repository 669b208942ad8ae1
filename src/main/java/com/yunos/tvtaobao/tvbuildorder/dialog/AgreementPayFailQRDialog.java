/*
 * Builds a dialog in code: a vertical column with title, message, QR image, QR caption and a
 * hidden pre-sale line. While the dialog is started, it polls the pay-success request for its
 * orders. onStart begins polling only when setBizOrderIds has produced a non-empty id string, so
 * the ids must be set before the dialog is shown. Each reply either schedules the next poll after
 * a delay, or, once the JSON "paySuccess" is true, posts onPaid to the main looper. onPaid
 * dismisses the dialog and tells the delegate. The volatile polling flag is shared between the
 * request callbacks and the lifecycle, and onStop clears it and removes any pending poll.
 */
package com.yunos.tvtaobao.tvbuildorder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.data.RequestHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown when the agreement payment falls back to paying by phone: the QR code with a title, a
 * message and a text. While it shows, it polls the pay-success request for its orders and tells
 * its delegate once they are paid.
 */
public class AgreementPayFailQRDialog extends Dialog {
    /**
     * Delay counted from the end of one request to the start of the next. Each step is scheduled
     * only from the previous reply or failure, so one chain has at most one request in flight.
     */
    private static final long POLL_INTERVAL_MS = 3000;

    /**
     * In the shown code, polling calls this only with success true, and only after dismissing the
     * dialog.
     */
    public interface QRDialogDelegate {
        void QRDialogSuccess(AgreementPayFailQRDialog dialog, boolean success);
    }

    private final TextView prePayView;
    /**
     * Handler bound to the main looper, so the poll step and onPaid run on the main thread
     * whichever thread built the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Comma-joined order ids sent with every poll; while it is null or empty, onStart starts no
     * polling.
     */
    private String bizOrderIds;
    private QRDialogDelegate delegate;
    /**
     * Volatile because scheduleNext may run on a request callback's thread. Once false, late
     * replies schedule nothing and a paid reply is ignored.
     */
    private volatile boolean polling;

    /**
     * One poll step. A reply that is not yet paid and a failed request both schedule the next
     * step, so polling continues until the orders are paid or the dialog stops.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            RequestHelper.requestRenderPaySuccess(bizOrderIds, new RequestHelper.RequestCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (isPaid(data)) {
                        // The reply may come on another thread; the dialog closes on the main one.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onPaid();
                            }
                        });
                    } else {
                        scheduleNext();
                    }
                }

                @Override
                public void onFailure(int retCode, String errCode, String errMessage) {
                    scheduleNext();
                }
            });
        }
    };

    /**
     * Padding is 24 dp in pixels, e.g. 48 px at density 2.0. Rows whose text is null or empty stay
     * hidden, and an unset bitmap leaves the image empty.
     */
    private AgreementPayFailQRDialog(Builder b) {
        super(b.context, R.style.garvotra_DialogNoTitleStyle);
        Context context = b.context;
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFF23222C);
        addText(root, b.title, 24);
        addText(root, b.message, 18);
        ImageView qrView = new ImageView(context);
        qrView.setImageBitmap(b.qrCodeBitmap);
        root.addView(qrView);
        addText(root, b.qrCodeText, 20);
        // The pre-sale row is always created so setPrePay can toggle it, but it starts hidden.
        prePayView = addText(root, "预售商品, 请先支付定金", 18);
        prePayView.setVisibility(View.GONE);
        setContentView(root);
        setCancelable(b.cancelable);
    }

    /**
     * Adds a white, centred text row of the given sp size, hidden for null or empty text. It
     * returns the view so callers can change its visibility later.
     */
    private TextView addText(LinearLayout root, CharSequence text, int sp) {
        TextView view = new TextView(root.getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        root.addView(view);
        return view;
    }

    /**
     * A pre-sale order pays its deposit here; the dialog says so.
     */
    public void setPrePay(boolean prePay) {
        prePayView.setVisibility(prePay ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins with commas, e.g. ["11","12"] gives "11,12". An empty list gives "", which onStart
     * treats as nothing to poll.
     */
    public void setBizOrderIds(List<String> ids) {
        bizOrderIds = TextUtils.join(",", ids);
    }

    public void setDelegate(QRDialogDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without order ids there is nothing to poll for.
        if (!TextUtils.isEmpty(bizOrderIds)) {
            // The flag must be set first, because scheduleNext posts only while it is true.
            polling = true;
            scheduleNext();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag stops a request already in flight from rescheduling when its reply
        // arrives.
        polling = false;
        // Drops the poll step that is waiting out its delay.
        handler.removeCallbacks(poll);
    }

    private void scheduleNext() {
        if (polling) {
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    /**
     * Runs on the main thread. The flag check discards a paid reply that arrives after onStop, so
     * the delegate is not told twice or told about a stopped dialog.
     */
    private void onPaid() {
        if (!polling) {
            return;
        }
        dismiss();
        if (delegate != null) {
            delegate.QRDialogSuccess(this, true);
        }
    }

    /**
     * The pay-success reply is a JSON object whose boolean "paySuccess" is true once all the
     * orders are paid.
     */
    private static boolean isPaid(String data) {
        // An empty or unparsable reply counts as not paid, so polling continues instead of
        // failing. A missing "paySuccess" also reads as false.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            return new JSONObject(data).optBoolean("paySuccess");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Collects the dialog's contents. Only the context is required; cancelable defaults to false,
     * and unset texts or bitmap leave their rows empty or hidden.
     */
    public static class Builder {
        private final Context context;
        private boolean cancelable;
        private Bitmap qrCodeBitmap;
        private CharSequence title;
        private CharSequence message;
        private CharSequence qrCodeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setQrCodeBitmap(Bitmap qrCodeBitmap) {
            this.qrCodeBitmap = qrCodeBitmap;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setQRCodeText(CharSequence qrCodeText) {
            this.qrCodeText = qrCodeText;
            return this;
        }

        public AgreementPayFailQRDialog create() {
            return new AgreementPayFailQRDialog(this);
        }
    }
}
