/*
 * Builds the pay result screen in code from the intent: a success or failure title, the paid
 * price, the account when one is given, and an empty banner row. loadBanner requests the goods of
 * an activity code and moves the reply onto the UI thread. showBanner then fills the row with one
 * focusable tile per good; a tile's click passes the good's uri to the configured uri handler. The
 * intent's sourceEnum is kept in a field and added to the page's tracking properties.
 */
package com.zalriria.tvbuildorder.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriria.tvbuildorder.BaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.bean.BannerInfoBean;
import com.zalriria.tvbuildorder.bean.GoodItem;
import com.zalriria.tvbuildorder.data.RequestHelper;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvbuildorder.util.Utils;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.util.Map;

/**
 * 支付结果页: the result, price and account of the payment, with a banner of goods below.
 */
public class PayResultBaseActivity extends BaseActivity {
    private static final String TAG = PayResultBaseActivity.class.getSimpleName();

    private LinearLayout bannerArea;
    private String sourceEnum;
    /**
     * 24 dp in pixels, reused for padding and for the tile picture size of six pads, e.g. 288 px
     * square at density 2.0.
     */
    private int pad;

    @Override
    public String getPageName() {
        return "Page_Pay_Result";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pad = (int) (24 * getResources().getDisplayMetrics().density);
        // Only the exact string "true" counts as success, so a missing extra shows failure. A
        // missing price shows as 0.
        boolean success = "true".equals(getIntent().getStringExtra("pay_result"));
        double price = getIntent().getDoubleExtra("pay_price", 0d);
        String account = getIntent().getStringExtra("pay_account");
        sourceEnum = getIntent().getStringExtra("sourceEnum");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFF23222C);
        String unit = getString(R.string.garvotra_price_unit_text);
        addText(root, success ? "支付成功" : "支付失败", 32);
        addText(root, "实付款: " + Utils.getPriceString(unit, price), 24);
        if (!TextUtils.isEmpty(account)) {
            addText(root, "支付账号: " + account, 20);
        }
        // Stays empty until a banner reply arrives; a failed request leaves it empty.
        bannerArea = new LinearLayout(this);
        bannerArea.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(bannerArea);
        setContentView(root);
    }

    /**
     * Unlike the dialog's helper, this always shows the row, even for empty text, such as a good
     * without a title.
     */
    private TextView addText(LinearLayout parent, CharSequence text, int sp) {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    /**
     * The order's source is tracked with the page, as on the order screen.
     */
    @Override
    public Map<String, String> getPageProperties() {
        Map<String, String> p = super.getPageProperties();
        // Only a non-empty source is added; otherwise the base properties are returned unchanged.
        if (!TextUtils.isEmpty(sourceEnum)) {
            p.put("item_type", sourceEnum);
        }
        return p;
    }

    /**
     * Loads the banner of the activity code and shows its goods; a click opens the good's link.
     */
    protected void loadBanner(String activityCode) {
        RequestHelper.loadBanner(activityCode, new RequestHelper.RequestCallback<BannerInfoBean>() {
            @Override
            public void onSuccess(final BannerInfoBean banner) {
                // The request callback may arrive off the main thread, so views are touched only
                // inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner(banner);
                    }
                });
            }

            @Override
            public void onFailure(int retCode, String errCode, String errMessage) {
                // A failure is only logged; the page shows no banner.
                TvBuyLog.e(TAG, "loadBanner fail: " + errCode + ", " + errMessage);
            }
        });
    }

    private void showBanner(BannerInfoBean banner) {
        // Ignores a reply that arrives while the activity is finishing, and a banner without a
        // goods list. An empty list still reaches the clear below and leaves the row empty.
        if (isFinishing() || banner == null || banner.getGoodItems() == null) {
            return;
        }
        // Clearing first makes a second loadBanner replace the tiles rather than append to them.
        bannerArea.removeAllViews();
        String unit = getString(R.string.garvotra_price_unit_text);
        for (final GoodItem item : banner.getGoodItems()) {
            LinearLayout goods = new LinearLayout(this);
            goods.setOrientation(LinearLayout.VERTICAL);
            goods.setPadding(pad, pad, pad, pad);
            goods.setFocusable(true);
            ImageView pic = new ImageView(this);
            goods.addView(pic, pad * 6, pad * 6);
            // The picture loads only when the good has a url and an image delegate is configured;
            // otherwise the square stays blank.
            if (!TextUtils.isEmpty(item.getPicUrl()) && SdkDelegateConfig.getImageDelegate() != null) {
                SdkDelegateConfig.getImageDelegate().loadImage(item.getPicUrl(), pic, null);
            }
            addText(goods, item.getTitle(), 18);
            if (!TextUtils.isEmpty(item.getPrice())) {
                addText(goods, Utils.getPriceString(unit, item.getPrice()), 18);
            }
            goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a configured uri handler, a click does nothing.
                    if (SdkDelegateConfig.getUriHandleDelegate() != null) {
                        SdkDelegateConfig.getUriHandleDelegate().handleUri(PayResultBaseActivity.this, item.getUri());
                    }
                }
            });
            bannerArea.addView(goods);
        }
    }
}
