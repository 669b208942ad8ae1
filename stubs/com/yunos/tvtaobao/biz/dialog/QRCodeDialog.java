// Stand-in for the host app's QR code dialog: a QR image with a line of text under it.
package com.yunos.tvtaobao.biz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class QRCodeDialog extends Dialog {
    private QRCodeDialog(Context context, CharSequence text, Bitmap bitmap) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = DialogViews.panel(context);
        ImageView qr = new ImageView(context);
        qr.setImageBitmap(bitmap);
        panel.addView(qr);
        panel.addView(DialogViews.text(context, text, 20, 0xffffffff));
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
