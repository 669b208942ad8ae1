/*
 * Builds one goods row view from values gathered through chained setters. Each setter stores one
 * string and returns the same builder. buildView inflates a new detached row, fills in the icon,
 * title, sku or invalid reason, price, quantity and tag, and returns it for the caller to add.
 * Values are read only inside buildView, so every setter must run before it is called.
 */
package com.zalriria.tvbuildorder.orderinfo.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.util.Utils;
import com.zalriria.tvdelegate.ImageDelegate;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

/**
 * Every field is null until its setter runs; a null or empty value leaves that part of the row
 * blank or hidden.
 */
public class ItemViewBuilder {
    private String iconUrl;
    private String sku;
    private String price;
    private String itemNum;
    private String title;
    private String invalidReason;
    private String itemTagUrl;
    private String itemTagText;

    public ItemViewBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public ItemViewBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The invalid reason shares the sku text view and, when set, replaces the sku there in a
     * different colour.
     */
    public ItemViewBuilder setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
        return this;
    }

    public ItemViewBuilder setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public ItemViewBuilder setItemNum(String itemNum) {
        this.itemNum = itemNum;
        return this;
    }

    public ItemViewBuilder setPrice(String price) {
        this.price = price;
        return this;
    }

    public ItemViewBuilder setItemTagText(String itemTagText) {
        this.itemTagText = itemTagText;
        return this;
    }

    public ItemViewBuilder setItemTagUrl(String itemTagUrl) {
        this.itemTagUrl = itemTagUrl;
        return this;
    }

    public View buildView(ViewGroup parent){
        // Inflated with attachToRoot false; the parent only supplies layout params and resources,
        // and the caller must add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.garvotra_trade_subitem_goodsinfo, parent, false);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.item_icon);
        ImageView ivTagIcon = (ImageView) view.findViewById(R.id.item_tag);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_title);
        TextView tvPrice = (TextView) view.findViewById(R.id.item_price);
        TextView tvSku = (TextView) view.findViewById(R.id.item_sku);
        TextView tvNum = (TextView) view.findViewById(R.id.item_num);
        TextView tvTagText = (TextView) view.findViewById(R.id.item_tagtext);

        // The icon is requested only with a non-empty URL and a registered image delegate;
        // otherwise the layout's default image stays.
        if(!TextUtils.isEmpty(iconUrl) && SdkDelegateConfig.getImageDelegate() != null){
            SdkDelegateConfig.getImageDelegate().loadImage(iconUrl, ivIcon, null);
        }
        tvTitle.setText(title);
        // Worked out before any text is written, from both inputs.
        boolean emptySku = (TextUtils.isEmpty(sku) && TextUtils.isEmpty(invalidReason));
        if(!TextUtils.isEmpty(sku)){
            tvSku.setText(sku);
            tvSku.setTextColor(0xFF838EA4);
        }
        // This runs after the sku branch, so the invalid reason wins when both are set. For
        // example, sku S with reason R shows R in the second colour.
        if(!TextUtils.isEmpty(invalidReason)){
            tvSku.setText(invalidReason);
            tvSku.setTextColor(0xFFFF5500);
        }
        // With neither sku nor reason, the text is cleared explicitly.
        if(emptySku){
            tvSku.setText(null);
        }
        String unit = parent.getResources().getString(R.string.garvotra_price_unit_text);
        // With an empty price, tvPrice keeps the layout's default text.
        if(!TextUtils.isEmpty(price)) {
            tvPrice.setText(Utils.getPriceString(unit, price));
        }
        // The quantity is prefixed with "x", e.g. "2" gives "x2". Without one the text is empty.
        tvNum.setText(itemNum == null ? null : String.format("x%s", itemNum));
        // The tag row shows only with message text. The icon becomes visible too, but its image is
        // loaded only when a tag URL and an image delegate exist.
        if(!TextUtils.isEmpty(itemTagText)) {
            tvTagText.setVisibility(View.VISIBLE);
            ivTagIcon.setVisibility(View.VISIBLE);
            tvTagText.setText(itemTagText);
            if (!TextUtils.isEmpty(itemTagUrl) && SdkDelegateConfig.getImageDelegate() != null) {
                SdkDelegateConfig.getImageDelegate().loadImage(itemTagUrl, ivTagIcon, new ImageDelegate.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded bitmap is set onto the tag icon here; the other callbacks do
                        // nothing.
                        ivTagIcon.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }else{
            // INVISIBLE rather than GONE, so the tag views still take up their space and the row
            // keeps the same layout with or without a tag.
            tvTagText.setVisibility(View.INVISIBLE);
            ivTagIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
