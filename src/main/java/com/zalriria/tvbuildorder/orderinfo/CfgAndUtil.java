/*
 * Static helpers that turn the trade SDK's component list into what the TV order page shows, plus
 * small text and dialog utilities. The filter methods each build a new list and leave their input
 * untouched, while sortOptionComponent empties its input as it reorders.
 * filterVisibleOptionComponent relies on isValid, and filterDesignSupportedOptionComponent relies
 * on isSupportedComponent. The lookup helpers pick out the submit, address and order components.
 * The remaining methods parse prices, colour numbers and labels in text, format linkage logs, and
 * patch a dialog's result text that failed to lay out. Every member is static and none keeps
 * mutable state.
 */
package com.zalriria.tvbuildorder.orderinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageNotification;
import com.zalriria.android.ui3.widget.CustomDialog;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.bean.Address;
import com.zalriria.tvbuildorder.component.GoodsSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.component.Vip88CardComponent;
import com.zalriria.tvbuildorder.util.TvBuyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CfgAndUtil {

    /**
     * 过滤出所有的 OptionComponent 信息
     *
     * @param paramComponents
     * @return
     */
    public static List<Component> filterOptionComponent(List<Component> paramComponents) {
        List<Component> rtn = new ArrayList<Component>();
        // A null list yields an empty result and null entries are skipped. Only components whose
        // direct parent is a RootComponent are kept, so children of item or order components drop
        // out.
        for (int i = 0; paramComponents != null && i < paramComponents.size(); i++) {
            Component component = paramComponents.get(i);
            if (component != null && component.getParent() instanceof RootComponent) {
                rtn.add(component);
            }
        }
        return rtn;
    }

    /**
     * 过滤出所有可见的 OptionComponent 信息
     *
     * @param paramComponents
     * @return
     */
    public static List<Component> filterVisibleOptionComponent(List<Component> paramComponents) {
        List<Component> rtn = new ArrayList<Component>();
        for (int i = 0; paramComponents != null && i < paramComponents.size(); i++) {
            Component component = paramComponents.get(i);
            // isValid runs first, so a memo input or a promotion select under an item never
            // reaches the type checks below.
            if (component != null && isValid(component)) {
                // Each listed type is kept unless its status is HIDDEN. Components matching none
                // of the branches are dropped.
                if (component instanceof ToggleComponent
                        && component.getStatus() != ComponentStatus.HIDDEN) { // 是否开启
                    rtn.add(component);
                } else if (component instanceof CouponComponent
                        && component.getStatus() != ComponentStatus.HIDDEN) { // 选择优惠劵
                    rtn.add(component);
                } else if (component instanceof SelectComponent && component.getStatus() != ComponentStatus.HIDDEN) { // 单选组件
                    rtn.add(component);
                } else if (component instanceof MultiSelectComponent && component.getStatus() != ComponentStatus.HIDDEN) { // 多选组件
                    rtn.add(component);
                } else if (component instanceof TermsComponent
                        && component.getStatus() != ComponentStatus.HIDDEN) { // 条款组件
                    rtn.add(component);
                } else if (component instanceof InstallmentToggleComponent
                        && component.getStatus() != ComponentStatus.HIDDEN) { // 分期
                    rtn.add(component);
                } else if (component instanceof InstallmentPickerComponent) { // 分期列表
                    rtn.add(component);
                } else if (component instanceof Vip88CardComponent) { // 88会员
                    rtn.add(component);
                }
            }
        }
        return rtn;
    }

    /**
     * 根据 tag 排序展示的业务次序
     *
     * @param paramComponents
     * @return
     */
    public static List<Component> sortOptionComponent(List<Component> paramComponents) {
        // Mutates the caller's list: each pass removes what it takes, and leftovers are appended
        // but not removed, so afterwards the input holds only those leftovers. A null list throws.
        List<Component> rtn = new ArrayList<Component>();
        // Passes run in display order: ANONYMOUS-tagged toggle, voucher or PROMOTION selects,
        // 88VIP card, coupon, terms, TBGOLD toggle, installment toggle, installment picker, then
        // the rest. Walking backwards keeps removals from shifting indices not yet visited. It
        // also reverses members of the same group, e.g. input coupons [A, B] come out as [B, A].
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof ToggleComponent  // 匿名
                    && ComponentTag.ANONYMOUS.desc.equals(component.getTag())) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof SelectComponent
                    && ("voucher".equals(component.getTag()) || ComponentTag.PROMOTION.desc.equals(component.getTag()))) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof Vip88CardComponent) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof CouponComponent) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof TermsComponent) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof ToggleComponent
                    && ComponentTag.TBGOLD.desc.equals(component.getTag())) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof InstallmentToggleComponent) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            Component component = paramComponents.get(i);
            if (component instanceof InstallmentPickerComponent) {
                paramComponents.remove(i);
                rtn.add(component);
            }
        }
        // Leftovers are appended in reverse input order as well.
        for (int i = paramComponents.size() - 1; i >= 0; i--) {
            rtn.add(paramComponents.get(i));
        }
        return rtn;
    }
    /**
     * 过滤出 OptionComponent 信息中，TV 现在已经设计支持的
     *
     * @param paramComponents
     * @return
     */
    public static List<Component> filterDesignSupportedOptionComponent(List<Component> paramComponents) {
        List<Component> rtn = new ArrayList<Component>();
        // A null list gives an empty list and null entries are dropped.
        for (int i = 0; paramComponents != null && i < paramComponents.size(); i++) {
            Component component = paramComponents.get(i);
            if (component != null && isSupportedComponent(component)) {
                rtn.add(component);
            }
        }
        return rtn;
    }

    /**
     * Accepts every ToggleComponent regardless of tag. A SelectComponent is accepted only for the
     * voucher, PROMOTION and crosspromotion tags, and the select branch returns directly, so later
     * checks are never reached for selects.
     */
    public static boolean isSupportedComponent(Component component) {
        if (component != null) {
            // ToggleComponent：积分、运费险、匿名、淘金币、手机超市业务支持的组件
            if (component instanceof ToggleComponent) {
                return true;
            }
            // SelectComponent：优惠券、砖石
            else if (component instanceof SelectComponent) {
                return "voucher".equals(component.getTag())
                        || ComponentTag.PROMOTION.desc.equals(component.getTag())   //支付宝会员
                        || "crosspromotion".equals(component.getTag())  //跨店满减
                        ;
            }
            //（1）分期：InstallmentToggleComponent
            //（2）分期详细展开组件：InstallmentPickerComponent
            else if (component instanceof InstallmentToggleComponent
                    || component instanceof InstallmentPickerComponent) {
                return true;
            }
            //88VIP：Vip88CardComponent
            else if (component instanceof Vip88CardComponent) {
                return true;
            }
            if(component instanceof CouponComponent) {      //订单的优惠券
                return true;
            }
            if(component instanceof TermsComponent) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 收集设计不支持的组件信息
     *
     * @param component
     */
    public static void reportDesignUnsupportedComponent(Component component, String ext) {
        // Builds a JSON description from type, tag and class name, adding data and fields when
        // present. Any failure while building, such as a null type, is caught and printed.
        if (component != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", component.getType().toString());
                object.put("tag", component.getTag());
                object.put("className", component.getClass().getName());
                if (component.getData() != null) {
                    object.put("data", component.getData().toJSONString());
                }
                if (component.getFields() != null) {
                    object.put("field", component.getFields().toJSONString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断 TV 是否支持此组件
     * 不支持条件：
     * （1）(输入框并且 tag=memo) 留言信息
     * （2）开关 toggle 并且 tag=agency_pay 代付
     * （3）开关 toggle 并且 tag=tmallBao
     * （4）installmentAdaptor
     * （5）单选组件中，父组件为商品或订单的 promotion，以及 mnj1Promotion、invoice
     *
     * @param component
     * @return
     */
    private static boolean isValid(Component component) {
        // Returns false for the five cases listed above. The tag is checked both as a ComponentTag
        // looked up from its text and as the raw string. A promotion select is rejected only when
        // its parent is an ItemComponent or OrderComponent, so one under the root passes.
        ComponentType type = component.getType();
        ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
        String tag_string = component.getTag();
        return !((type == ComponentType.INPUT && tag == ComponentTag.MEMO)
                || (type == ComponentType.TOGGLE && tag == ComponentTag.AGENCY_PAY)
                || (type == ComponentType.TOGGLE && TextUtils.equals("tmallBao", tag_string))
                || ("installmentAdaptor".equals(component.getTag()))
                || (component instanceof SelectComponent && (("promotion".equals(component.getTag()) &&
                (component.getParent() instanceof ItemComponent || component.getParent() instanceof OrderComponent))
                || ("mnj1Promotion".equals(component.getTag()))
                || ("invoice".equals(component.getTag()))))
        );
    }

    public static SubmitOrderComponent filterSubmitOrderComponent(List<Component> paramComponents) {
        SubmitOrderComponent rtn = null;
        // Scans the whole list without stopping, so if there are several submit components the
        // last one wins. Returns null when none is found or the list is null.
        for (int i = 0; paramComponents != null && i < paramComponents.size(); i++) {
            Component component = paramComponents.get(i);
            if (component != null && component instanceof SubmitOrderComponent) {
                rtn = (SubmitOrderComponent) component;
            }
        }
        return rtn;
    }

    public static boolean checkOrderValid(List<Component> paramComponents) {
        // Throws on a null list. Returns true as soon as any goods entry of any
        // OrderSyntheticComponent has a non-null item component whose isValid holds. The inner
        // break ends the goods loop, and the check after it ends the outer scan. A list with no
        // order components gives false.
        boolean result = false;
        for (Component component : paramComponents) {
            if (component instanceof OrderSyntheticComponent) {
                OrderSyntheticComponent orderSyntheticComponent = (OrderSyntheticComponent) component;
                for (GoodsSyntheticComponent goodsSyntheticComponent : orderSyntheticComponent.getGoodsSyntheticComponents()) {
                    if (goodsSyntheticComponent.getItemComponent() != null && goodsSyntheticComponent.getItemComponent().isValid()) {
                        result = true;
                        break;
                    }
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    public static AddressComponent filterAddressComponent(List<Component> paramComponents) {
        AddressComponent rtn = null;
        // Like the submit lookup, returns the last AddressComponent found, or null.
        for (int i = 0; paramComponents != null && i < paramComponents.size(); i++) {
            Component component = paramComponents.get(i);
            if (component != null && component instanceof AddressComponent) {
                rtn = (AddressComponent) component;
            }
        }
        return rtn;
    }

    public static final int EXPEND_INDEX_PLACE_HOLDER_4_INSTALLMENT_PICKER = 0;

    /** *************type=toggle*************** */
    public static final int EXPEND_INDEX_PLACE_HOLDER_4_INSTALLMENT_TOGGLE = 0;


    /** *************others*************** */
    public static int getPrice(String price) {
        int rtn = 0;
        // Throws if price is null. Input that parses directly, including a leading "-", is
        // returned as is.
        String str = new String(price);
        if (!str.isEmpty()) {
            try {
                rtn = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // This is the fallback for text that is not a plain integer. Each pass finds the
                // first non-digit and removes every copy of that character, e.g. "1,234.50" loses
                // "," then "." and parses as 123450. A minus sign is stripped like any other
                // non-digit, so "-1.5" yields 15. The loop is bounded by length+1 passes, which is
                // enough because each pass removes at least one character.
                Pattern p = Pattern.compile("[^0-9]");    //正则表达式
                Matcher m;
                for (int i = str.length(); i >= 0; i--) {
                    m = p.matcher(str);
                    if (m.find()) {
                        char nonDigit = str.charAt(m.start());
                        str = str.replace("" + nonDigit, "");    //将非数字字符查找到，并替换为空
                    } else {
                        break;
                    }
                }
                // If nothing is left (e.g. "abc" becomes "") or the digits overflow int, parsing
                // fails again and 0 is returned. An empty input also returns 0.
                try {
                    rtn = Integer.parseInt(str);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return rtn;
    }

    public static String getLogString(LinkageNotification linkageNotification) {
        if (linkageNotification != null) {
            StringBuffer sb = new StringBuffer();
            // Produces "action,data," with a trailing comma after each part. A null notification
            // gives an empty string.
            sb.append(linkageNotification.getLinkageAction() + ",");
            sb.append(linkageNotification.getTrigger().getData() + ",");
            return sb.toString();
        }
        return "";
    }

    /**
     * 是否默认地址
     *
     * @param address
     * @return
     */
    public static boolean isDefaultAddress(Address address) {
        // Only status 1 counts as default. A null address gives false.
        return address != null && 1 == address.getStatus();
    }

    public static SpannableStringBuilder highlightNumbers(String content) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        int fontColor=0xFFFF6C0F;
        // The greedy pattern runs from the first digit to the last digit it can reach, with
        // anything in between, and needs at least two digits. For example, in "save 100 get 20"
        // one span covers "100 get 20", while a lone "5" is not coloured. Since "." does not match
        // line breaks, a span stops at the end of a line.
        Pattern p = Pattern.compile("\\d+(.)*\\d+");
        Matcher m = p.matcher(content);
        while (m.find()) {
            int pos = m.start();
            // A minus sign directly before the match is coloured too, so "-15" is coloured from
            // the "-".
            if(pos>0){
                String charBefore = content.substring(pos -1, pos);
                if("-".equals(charBefore)){
                    pos = pos-1;
                }
            }
            int end = m.end();
            // EXCLUSIVE_INCLUSIVE means text later inserted at the span's end takes the colour,
            // while text inserted at its start does not.
            style.setSpan(new ForegroundColorSpan(fontColor), pos, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 创建标题
     *
     * @param content
     * @return
     */
    public static SpannableStringBuilder createSpannableTitle(String content) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        int fontColor=0xFFFF6C0F;
        // Colours every occurrence of the literal bracketed label in the same opaque colour as
        // highlightNumbers. Content without the label is returned uncoloured.
        Pattern p = Pattern.compile("【手机淘宝】");
        Matcher m = p.matcher(content);
        while (m.find()) {
            int pos = m.start();
            int end = m.end();
            style.setSpan(new ForegroundColorSpan(fontColor), pos, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 检查弹窗结果文本是否正常显示，尺寸为 0 时重建文本视图
     *
     * @param dialog
     */
    public static void checkCustomDialogWorkState(CustomDialog dialog, final Context context) {
        try {
            String TAG = "checkCustomDialogWorkState";
            // Device build fields are logged at error level every time this runs.
            TvBuyLog.e(TAG, Build.BOARD + "");
            TvBuyLog.e(TAG, Build.BOOTLOADER + "");
            TvBuyLog.e(TAG, Build.DEVICE + "");
            TvBuyLog.e(TAG, Build.MANUFACTURER + "");
            TvBuyLog.e(TAG, Build.PRODUCT + "");
            // If the dialog lacks R.id.tv_result, tv is null and the exception from postDelayed is
            // caught by the outer handler.
            final TextView tv = (TextView) dialog.findViewById(R.id.tv_result);
            // After 100 ms the view should have been laid out. A zero width or height means it was
            // not, and only then is the view replaced.
            tv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv.getWidth() == 0 || tv.getHeight() == 0) {
                        rebuildResultText();
                    }
                }

                private void rebuildResultText() {
                    try {
                        // Expects the result view's parent to be a LinearLayout; otherwise the
                        // cast throws and is caught. removeAllViews drops the old view and any
                        // siblings. The replacement copies only the text and pixel text size, is
                        // white and centred, and fills the parent.
                        LinearLayout linearLayout = (LinearLayout) tv.getParent();
                        linearLayout.removeAllViews();
                        TextView tvNew = new TextView(context);
                        tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
                        tvNew.setTextColor(Color.WHITE);
                        tvNew.setText(tv.getText());
                        tvNew.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        linearLayout.addView(tvNew, lp);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, 100l);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
