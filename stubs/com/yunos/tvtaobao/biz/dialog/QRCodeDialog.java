// Stand-in for the host app's QR code dialog: a QR image with a line of text under it.
package com.yunos.tvtaobao.biz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QRCodeDialog extends Dialog {
    private QRCodeDialog(Context context, CharSequence text, Bitmap bitmap) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(0xff2c2b36);
        int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        ImageView qr = new ImageView(context);
        qr.setImageBitmap(bitmap);
        panel.addView(qr);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(20);
        tv.setTextColor(0xffffffff);
        panel.addView(tv);
        setContentView(panel);
    }

    public static class Builder {
        private final Context context;
        private CharSequence text;
        private Bitmap bitmap;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQRCodeText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setQrCodeBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public QRCodeDialog create() {
            return new QRCodeDialog(context, text, bitmap);
        }
    }
}
