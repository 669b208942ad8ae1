/*
 * Turns trade SDK components into Android rows of a title and a value: discounts, coupons, point
 * and coin deductions, tax, delivery fee, staged payments and the subtotal line. Nearly every row
 * goes through buildCommonView, which inflates the same sub-info layout and gives it full-width
 * LinearLayout params with a 16dp top margin. Amounts that should stand out go through
 * highlightPrices, which colours text matched by its yen-sign pattern. The class keeps no state
 * beyond two colour constants, so the builder methods can be called in any order. Each method
 * needs the parent only for its context and resources, and returns its view unattached for the
 * caller to add.
 */
package com.zalriria.tvbuildorder.orderinfo.item;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.component.OrderBondSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Callers get null back when a component has nothing to show, so a null result must be skipped
 * rather than added to a layout.
 */
public class OrderSubInfoViewBuilder {

    /**
     * Opaque black in ARGB, used for discount amounts, coupon amounts and promotion option names.
     */
    private static final int PROMOTION_TEXT_COLOR = 0xFF000000;
    /**
     * Opaque orange in ARGB, used only for the subtotal price inside createSumView.
     */
    private static final int PRICE_TEXT_COLOR = 0xFFFF5500;

    /**
     * 内容
     */
    public View createComponentView(Component component, ViewGroup parent) {
        // A null component yields no view. The switch below also returns null for ROW, BIZ and
        // every case that finds nothing to show.
        if (component == null) {
            return null;
        }

        ComponentType type = component.getType();
        // The tag enum drives the inner LABEL and TOGGLE switches, while the TABLE and SELECT
        // branches compare the raw tag string instead.
        ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
        switch (type) {
            case ROW:
                break;

            case TABLE:
                // Only a table whose tag is exactly "stepPay" (case-sensitive) is rendered.
                // buildTableView relies on this to mute every row after the first.
                if(TextUtils.equals(component.getTag(),"stepPay")){
                    return buildTableView(parent, (TableComponent) component);
                }

                break;

            case LABEL:
                LabelComponent labelComponent = (LabelComponent) component;
                switch (tag) {
                    case PROMOTION:
                        //店铺折扣
                        //促销
                        String value = labelComponent.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            String shopDiscount = parent.getResources().getString(R.string.garvotra_buildorder_shopdiscount);
                            // Only the first occurrence of the shop-discount resource string is
                            // looked up. A value without it shows nothing and falls through to the
                            // SELECT checks.
                            int index = value.indexOf(shopDiscount, 0);
                            if (index >= 0) {
                                String valuespan = null;
                                // A missing or zero "quark" shows the label's own text after the
                                // first shopDiscount. Any other quark is shown as the quark amount
                                // plus the youhui string.
                                if(isEqualZero(labelComponent.getData().getString("quark"))){
                                    // Example: a value of shopDiscount + " 10 " becomes "10" after
                                    // trim. If nothing follows the marker, valuespan stays null
                                    // and no row is built.
                                    String content = value.substring(index + shopDiscount.length());
                                    if (!TextUtils.isEmpty(content)) {
                                        valuespan = content.trim();
                                    }
                                }else {
                                    String youhui = parent.getResources().getString(R.string.garvotra_buildorder_youhui);
                                    // The raw quark text is shown as-is, without parsing or a
                                    // currency unit.
                                    valuespan = labelComponent.getData().getString("quark") + youhui;
                                }

                                if (valuespan != null) {
                                    String discount = parent.getResources().getString(R.string.garvotra_buildorder_discount);
                                    return buildCommonView(parent, discount, valuespan);
                                }
                            }
                        }
                        break;
                    case UNKNOWN:
                        //天猫礼券优惠
                        if ("tmallGroupLijian".equalsIgnoreCase(component.getTag())) {
                            return buildCommonView(parent, labelComponent.getValue(), null);
                        }
                        //预售活动提示
                        if ("presellDesc".equalsIgnoreCase(component.getTag())) {
                            // The five-argument builder greys the title and leaves the value
                            // colour unset, because a transparent colour is applied only to
                            // non-empty text.
                            return buildCommonView(parent, labelComponent.getValue(), null, 0xFF838EA4, Color.TRANSPARENT);
                        }

                        // This break leaves only the inner switch on tag, so a LABEL that returned
                        // nothing falls through into the SELECT branch below, where only select
                        // components tagged "voucher" or "promotion" produce a view.
                        break;
                }

                //未处理的标签继续按优惠券/优惠检查
            case SELECT:
                //天猫优惠券
                if (TextUtils.equals(component.getTag(), "voucher") && component instanceof SelectComponent) {
                    // The instanceof check above already rules out null, so this branch only reads
                    // the selected option.
                    SelectComponent selectComponent = (SelectComponent) component;
                    if (selectComponent != null) {
                        SelectOption option = selectComponent.getSelectedOption();
                        if (option != null) {
                            String tmallCoupon = parent.getResources().getString(R.string.garvotra_buildorder_tmall_coupon);
                            // The option price is read as a whole number of cents. An empty or
                            // zero price shows no row.
                            String value = option.getPrice();
                            if (TextUtils.isEmpty(value)) {
                                return null;
                            }
                            // isEqualZero catches "0", "0.0" and "0.00". Other zero spellings such
                            // as "00" reach the parse and display "0.0".
                            if (isEqualZero(value)) {
                                return null;
                            }
                            try {
                                // A price such as "5.00" fails Integer.parseInt. The catch below
                                // swallows the error, the branch breaks, and null is returned.
                                int cents = Integer.parseInt(value);
                                float amount = cents / 100.0F;
                                String youhui = parent.getResources().getString(R.string.garvotra_buildorder_youhui);
                                String amountText = String.valueOf(amount);
                                // Example: "500" cents becomes 5.0 and the text "-5.0" + youhui.
                                // Negative cents keep their own sign and get no extra minus.
                                if (cents > 0) {//优惠金额显示为负数
                                    amountText = "-" + amountText;
                                }
                                // highlightPrices colours only a yen sign followed by a space, so
                                // this text changes colour only when the youhui resource supplies
                                // that pattern.
                                SpannableStringBuilder valuespan = highlightPrices(PROMOTION_TEXT_COLOR, amountText + youhui, true);
                                if (valuespan != null) {
                                    return buildCommonView(parent, tmallCoupon, valuespan);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (TextUtils.equals(component.getTag(), "promotion") && component instanceof SelectComponent) {//优惠
                    SelectComponent selectComponent = (SelectComponent) component;
                    if (selectComponent.getSelectedOption() != null) {
                        // '%' and '#' are removed from both the title and the option name before
                        // display.
                        String title = selectComponent.getTitle().replaceAll("%","").replaceAll("#","");
                        String name = selectComponent.getSelectedOption().getName().replaceAll("%","").replaceAll("#","");
                        SpannableString spannableString = new SpannableString(name);
                        // The whole option name is coloured, and SPAN_INCLUSIVE_EXCLUSIVE extends
                        // the colour to text inserted at its start.
                        spannableString.setSpan(new ForegroundColorSpan(PROMOTION_TEXT_COLOR), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        return buildCommonView(parent, title, spannableString);
                    }
                }
                break;

            case TOGGLE:
                switch (tag) {
                    //天猫积分
                    case TMALL_POINT:
                        ToggleComponent toggleComponent = (ToggleComponent) component;
                        // The toggle must be checked and carry a non-empty quark to show a row. An
                        // unparsable quark still shows a row, with a deduction of 0.0.
                        String value = toggleComponent.getData().getString("quark");
                        if (!TextUtils.isEmpty(value) && toggleComponent.isChecked()) {
                            String title = parent.getResources().getString(R.string.garvotra_buildorder_tianmaojifen);
                            double deduction = 0.0;
                            try {
                                deduction = Double.parseDouble(value);
                            } catch (Exception e) {
                            }
                            // The point count is the absolute deduction times 100, truncated. For
                            // example, "-5.5" gives 550 points, formatted into the resource string
                            // together with the signed deduction.
                            int points = (int) (Math.abs(deduction) * 100);
                            String src = parent.getResources().getString(R.string.garvotra_buildorder_jifenshiyong, deduction, points);

                            SpannableStringBuilder valuespan = highlightPrices(PROMOTION_TEXT_COLOR, src, true);
                            return buildCommonView(parent, title, valuespan);
                        }
                        break;
                    case TBGOLD://淘金币
                        ToggleComponent toggleComponent_tbgold = (ToggleComponent) component;
                        String value_tbgold = toggleComponent_tbgold.getData().getString("quark");
                        if (!TextUtils.isEmpty(value_tbgold) && toggleComponent_tbgold.isChecked()) {
                            String title = parent.getResources().getString(R.string.garvotra_buildorder_taojinbi);
                            double deduction = 0.0;
                            try {
                                deduction = Double.parseDouble(value_tbgold);
                            } catch (Exception e) {
                            }
                            // Mirrors the TMALL_POINT case: "3.2" gives 320 coins, and parse
                            // failures leave the deduction at 0.0.
                            int coins = (int) (Math.abs(deduction) * 100);
                            String src = parent.getResources().getString(R.string.garvotra_buildorder_taojinbishiyong, deduction, coins);
                            SpannableStringBuilder valuespan = highlightPrices(PROMOTION_TEXT_COLOR, src, true);
                            return buildCommonView(parent, title, valuespan);
                        }
                        break;

                }
                break;

            case BIZ:
                break;
        }

        return null;
    }

    /**
     * Builds a one-dp-high, full-width line in light grey. The margins are raw pixel values passed
     * straight into the LinearLayout params.
     */
    public View createSeparatorView(ViewGroup parent, int marginTop, int marginBottom) {
        View separator = new View(parent.getContext());
        separator.setBackgroundColor(0xFFEDEEF0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.values_dp_1));
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;
        separator.setLayoutParams(lp);

        return separator;
    }

    /**
     * Returns a vertical container with two rows: a fixed muted row of "定金" and "已付", then a row
     * taken from the component's value and desc fields.
     */
    public View createFinalPayView(Component finalPayComponent, ViewGroup parent) {
        if (finalPayComponent == null) {
            return null;
        }
        String unit = parent.getContext().getResources().getString(R.string.garvotra_price_unit_text);
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View view = buildCommonView(linearLayout, "定金", "已付", 0xFF838EA4, 0xFF838EA4);
        linearLayout.addView(view);
        // 定金尾款
        String value = finalPayComponent.getFields().getString("value");
        // The full-width yen sign is swapped for the configured unit string. Null fields are
        // passed on, and setText renders them as empty text.
        if (value != null) {
            value = value.replace("￥", unit);
        }
        String desc = finalPayComponent.getFields().getString("desc");
        if (desc != null) {
            desc = desc.replace("￥", unit);
        }
        view = buildCommonView(linearLayout, value, desc);
        linearLayout.addView(view);
        return linearLayout;
    }

    /**
     * Uses default colours. It is equal to calling the three-argument overload with isPrepay
     * false.
     */
    public View createTaxInfoView(TaxInfoComponent taxInfoComponent, ViewGroup parent) {
        return createTaxInfoView(taxInfoComponent, parent, false);
    }

    /**
     * The tax field is read in cents and replaces desc+value when it parses. For example, "1234"
     * gives unit + " 12.34". A failed parse keeps desc+value, with a null desc treated as empty.
     */
    public View createTaxInfoView(TaxInfoComponent taxInfoComponent, ViewGroup parent, boolean isPrepay) {
        String unit = parent.getResources().getString(R.string.garvotra_price_unit_text);
        String value = (taxInfoComponent.getDesc() == null ? "" : taxInfoComponent.getDesc()) + taxInfoComponent.getValue();
        try {
            //增加单位
            double taxValue = Double.parseDouble(taxInfoComponent.getTax()) / 100;
            value = String.format("%s %.2f", unit, taxValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In prepay mode, both title and value are greyed when non-empty, matching the muted rows
        // of the deposit views.
        return isPrepay ?
                buildCommonView(parent, taxInfoComponent.getTitle(), value, 0xFF838EA4, 0xFF838EA4)
                : buildCommonView(parent, taxInfoComponent.getTitle(), value);
    }

    public View createDeliveryMethodView(DeliveryMethodComponent deliveryMethodComponent, ViewGroup parent) {
        return createDeliveryMethodView(deliveryMethodComponent, parent, false);
    }

    /**
     * Returns null when the component is null or has no selected id. Otherwise it shows the unit
     * and the selected option's price.
     */
    public View createDeliveryMethodView(DeliveryMethodComponent deliveryMethodComponent, ViewGroup parent, boolean isPrepay) {
        View view = null;
        if (deliveryMethodComponent != null) {
            String selectedId = deliveryMethodComponent.getSelectedId();
            if (!TextUtils.isEmpty(selectedId)) {
                String unit = parent.getResources().getString(R.string.garvotra_price_unit_text);
                // The option looked up by the selected id must be a DeliveryMethodOption, because
                // the cast runs before the price is read.
                String value = String.format("%s %s", unit, ((DeliveryMethodOption) deliveryMethodComponent.getOptionById(selectedId)).getPrice());

                String peisong = deliveryMethodComponent.getTitle();
                String peisongfangshi = parent.getResources().getString(R.string.garvotra_buildorder_peisongfangshi);
                // Any title containing the peisongfangshi resource string is replaced wholesale by
                // the yunfei resource string. Other titles are shown unchanged.
                int pos = peisong.indexOf(peisongfangshi);
                if (pos >= 0) {
                    peisong = parent.getResources().getString(R.string.garvotra_buildorder_yunfei);
                }
                view = isPrepay ?
                        buildCommonView(parent, peisong, value, 0xFF838EA4, 0xFF838EA4)
                        : buildCommonView(parent, peisong, value);
            }
        }

        return view;
    }

    /**
     * 小计
     */
    public View createSumView(OrderSyntheticComponent orderSyntheticComponent, ViewGroup parent) {
        // Returns null when the synthetic component has no pay component. Otherwise it builds a
        // right-aligned, black, 20dp-sized subtotal line.
        TextView view = null;
        if (orderSyntheticComponent.getOrderPayComponent() != null) {
            view = new TextView(parent.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.values_dp_20));
            view.setTextColor(Color.BLACK);
            //右对齐
            view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            String yuan = parent.getResources().getString(R.string.garvotra_price_unit_text);
            // The price is coloured orange only where the text from Utils.getPriceString contains
            // a yen sign followed by a space.
            SpannableStringBuilder ssb = highlightPrices(PRICE_TEXT_COLOR, String.format("小计: %s", Utils.getPriceString(yuan,orderSyntheticComponent.getOrderPayComponent().getPrice())), true);
            // The quantity prefix goes in after highlighting. SpannableStringBuilder shifts the
            // existing spans right, so the prefix stays black.
            ssb.insert(0, String.format("共%s件, ", orderSyntheticComponent.getOrderPayComponent().getQuantity()));
            view.setText(ssb);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = parent.getResources().getDimensionPixelSize(R.dimen.values_dp_16);
            lp.bottomMargin = parent.getResources().getDimensionPixelSize(R.dimen.values_dp_40);
            view.setLayoutParams(lp);
        }

        return view;
    }

    /**
     * Same steps and layout as the other createSumView, but reads the pay component from the bond
     * synthetic component.
     */
    public View createSumView(OrderBondSyntheticComponent bondSyntheticComponent, ViewGroup parent) {
        TextView view = null;
        if (bondSyntheticComponent.getOrderPayComponent() != null) {
            view = new TextView(parent.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.values_dp_20));
            view.setTextColor(Color.BLACK);
            //右对齐
            view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            String yuan = parent.getResources().getString(R.string.garvotra_price_unit_text);
            SpannableStringBuilder ssb = highlightPrices(PRICE_TEXT_COLOR, String.format("小计: %s", Utils.getPriceString(yuan,bondSyntheticComponent.getOrderPayComponent().getPrice())), true);
            ssb.insert(0, String.format("共%s件, ", bondSyntheticComponent.getOrderPayComponent().getQuantity()));
            view.setText(ssb);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = parent.getResources().getDimensionPixelSize(R.dimen.values_dp_16);
            lp.bottomMargin = parent.getResources().getDimensionPixelSize(R.dimen.values_dp_40);
            view.setLayoutParams(lp);
        }

        return view;
    }

    /**
     * Returns true for null, empty, or exactly "0", "0.0" or "0.00". Any other text, including
     * "0.000" or " 0", counts as non-zero.
     */
    private boolean isEqualZero(String src) {
        if (!TextUtils.isEmpty(src)) {
            if (TextUtils.equals(src, "0.00") || TextUtils.equals(src, "0.0") || TextUtils.equals(src, "0")) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Leaves both texts in the layout's default colours. The views are looked up by id and skipped
     * if the layout lacks them.
     */
    private View buildCommonView(ViewGroup parent, CharSequence title, CharSequence value) {
        // attachToRoot is false, so the row only borrows the parent's layout params type and is
        // not added to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.garvotra_trade_ordersubinfo, parent, false);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView valueView = (TextView) view.findViewById(R.id.value);

        if (titleView != null) {
            titleView.setText(title);
        }

        if (valueView != null) {
            valueView.setText(value);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The LinearLayout params replace whatever the inflated layout had, so callers are
        // expected to place rows inside a LinearLayout.
        lp.topMargin = parent.getResources().getDimensionPixelSize(R.dimen.values_dp_16);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Colours are applied only to non-empty text. Empty or null text keeps the layout's default
     * colour, which makes transparent or muted values harmless for blanks.
     */
    private View buildCommonView(ViewGroup parent, CharSequence title, CharSequence value, int titleColor, int valueColor) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.garvotra_trade_ordersubinfo, parent, false);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView valueView = (TextView) view.findViewById(R.id.value);

        if (titleView != null) {
            titleView.setText(title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setTextColor(titleColor);
            }
        }

        if (valueView != null) {
            valueView.setText(value);
            if(!TextUtils.isEmpty(value)) {
                valueView.setTextColor(valueColor);
            }
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = parent.getResources().getDimensionPixelSize(R.dimen.values_dp_16);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Row by row, column 0 becomes the title and column 1 the value, with the full-width yen sign
     * replaced by the unit string. Each row is added to a vertical container.
     */
    private View buildTableView(ViewGroup parent, TableComponent component) {
        String rmbSymbol = parent.getResources().getString(R.string.garvotra_price_unit_text);
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < component.getRowNum(); i++) {
            View view;
            // The first row keeps default colours, and every later row of a stepPay table is
            // greyed. The test here ignores case, unlike the caller's exact match.
            if (i > 0 && "stepPay".equalsIgnoreCase(component.getTag())) {
                String value = component.getSlot(i, 1).getValue();
                if (value != null) {
                    value = value.replace("￥", rmbSymbol);
                }
                view = buildCommonView(linearLayout, component.getSlot(i, 0).getValue(), value, 0xFF838EA4, 0xFF838EA4);
            } else {
                String value = component.getSlot(i, 1).getValue();
                if (value != null) {
                    value = value.replace("￥", rmbSymbol);
                }
                view = buildCommonView(linearLayout, component.getSlot(i, 0).getValue(), value);
            }
            linearLayout.addView(view);
        }
        return linearLayout;
    }

    /**
     * 给指定颜色变色
     */
    private SpannableStringBuilder highlightPrices(
            int foregroundColor, String src, boolean change) {
        // With change false, the text is returned uncoloured, wrapped in a new builder.
        SpannableStringBuilder style = new SpannableStringBuilder(src);
        if (change) {
            // Matches the yen sign and a space, followed by one or two numbers, each with an
            // optional minus and decimal part.
            Pattern p = Pattern.compile("\u00a5 (-{0,1}\\d+\\.{0,1}\\d*){1,2}");
            Matcher m = p.matcher(src);
            while (m.find()) {
                int start = m.start();
                // A minus right before the yen sign is pulled into the span. For example, in "-¥
                // 5.00元" the match starts at 1 and the span starts at 0.
                if (start > 0) {
                    String charBefore = src.substring(start - 1, start);
                    if ("-".equals(charBefore)) {
                        start--;
                    }
                }
                // The span grows by one character past the match unless the match ends the string.
                // In the example, the end moves from 7 to 8 and covers "元".
                int end = m.end();
                if (end < src.length()) {
                    end++;
                }
                // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at a span's end takes the
                // colour, while text inserted at its start does not.
                style.setSpan(new ForegroundColorSpan(foregroundColor), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return style;
    }
}
