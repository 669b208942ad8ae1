/*
 * Builds and binds one option row of an order form: a title, a description, an optional extra-info
 * line and a tappable flag, all inside an LGBFrameLayout. The caller constructs the holder, which
 * inflates the row and wires focus styling, then calls one of the inflateWith overloads and adds
 * getItemView to its layout. The Component overload picks a binder from the component's runtime
 * type and tag. Each binder fills the texts, sets the flag from the component's state, and either
 * disables the row or installs a click listener. That listener flips the flag, writes the new
 * value back into the component, and logs the control tag and name. Any binder that throws returns
 * false, and the row then shows an unsupported-component message instead.
 */
package com.zalriria.tvbuildorder.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;
import com.zalriria.android.buildorderwares.styled_a.LGBFrameLayout;
import com.zalriria.android.buildorderwares.styled_a.NFITextView;
import com.zalriria.android.buildorderwares.styled_a.SSNFImageView;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.component.Vip88CardComponent;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.OldFunctionBridge;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionItemViewHolder {

    /**
     * Tag value that routes a ToggleComponent to inflateExpandCard before the anonymous-buy
     * fallback is tried.
     */
    private static final String EXPAND_CARD_TAG = "expandCard";

    /**
     * Row container whose Style is switched on focus changes and can also be set by callers
     * through setStyle.
     */
    private LGBFrameLayout linearGradientFrameLayout;
    private NFITextView optionTitle;
    /**
     * Check flag whose view state is the only local record of whether the row is checked;
     * isChecked reads it back instead of keeping a separate field.
     */
    private SSNFImageView optionFlag;
    private NFITextView optionDesc;
    private NFITextView optionExtInfo;

    /**
     * Checked with instanceof in several places: an Activity enables focus styling, and a
     * BuildOrderBaseActivity enables click logging and message posting through fire.
     */
    private Context context;
    private View itemView;

    public OptionItemViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        // Inflates against the parent without attaching (the false argument), so the parent's
        // layout params apply but the caller must still add getItemView to a container.
        itemView = LayoutInflater.from(context).inflate(R.layout.garvotra_buildorder_new_order_option_item_layout, parent, false);
        findViews();

    }

    /**
     * Looks up the row's child views and, only when the context is an Activity, registers focus
     * callbacks on the container; with any other context the row never changes looks on focus.
     */
    private void findViews() {
        linearGradientFrameLayout = (LGBFrameLayout) itemView.findViewById(R.id.linear_gradient_frame_layout);
        optionTitle = (NFITextView) itemView.findViewById(R.id.option_title);
        optionFlag = (SSNFImageView) itemView.findViewById(R.id.option_flag);
        optionDesc = (NFITextView) itemView.findViewById(R.id.option_desc);
        optionExtInfo = (NFITextView) itemView.findViewById(R.id.option_ext_info);
        if(context instanceof Activity) {
            FocusAssist fa = FocusAssist.obtain(((Activity) context).getWindow());
            // The two trailing nulls are passed straight to FocusAssist.register; only the
            // listener argument is used by this class.
            fa.register(linearGradientFrameLayout, new FocusAssist.FocusListener() {

                // Picks the focused background shape from the row's position among same-class
                // siblings in a vertical LinearLayout. For example, with three such rows the first
                // gets vGroupBgn, the second vGroupMid and the third vGroupEnd, and a row that is
                // the only one gets single. Any other parent or orientation also gives single.
                LGBFrameLayout.Style calculateStyle() {
                    LGBFrameLayout.Style rtn = LGBFrameLayout.Style.single;
                    if(linearGradientFrameLayout.getParent() instanceof LinearLayout) {
                        LinearLayout parentLayout = (LinearLayout) linearGradientFrameLayout.getParent();
                        if(parentLayout.getOrientation() == LinearLayout.VERTICAL) {

                            // Only children with exactly this container's runtime class count, so
                            // headers or dividers of other view types in the same LinearLayout do
                            // not shift the first/middle/last decision.
                            List<View> siblings = new ArrayList<>();
                            int i;
                            for (i = 0; i < parentLayout.getChildCount(); i++) {
                                View child = parentLayout.getChildAt(i);
                                if (child.getClass() == linearGradientFrameLayout.getClass()) {
                                    siblings.add(child);
                                }
                            }

                            // The style is worked out again on every focus-in, so rows added or
                            // removed since the last focus are reflected.
                            for (i = 0; i < siblings.size(); i++) {
                                View sibling = siblings.get(i);
                                if (sibling == linearGradientFrameLayout) {
                                    // Checked first because a lone row is both first and last and
                                    // must get single rather than vGroupBgn.
                                    if(i == 0 && i == siblings.size() - 1 ) {
                                        rtn = LGBFrameLayout.Style.single;
                                    } else if(i == 0) {
                                        rtn = LGBFrameLayout.Style.vGroupBgn;
                                    } else if(i == siblings.size() - 1) {
                                        rtn = LGBFrameLayout.Style.vGroupEnd;
                                    } else {
                                        rtn = LGBFrameLayout.Style.vGroupMid;
                                    }
                                }
                            }
                        }

                    }
                    return rtn;
                }

                @Override
                public void onFocusIn(View view, View view1, View view2) {
                    // Switches the three text views to their focus look; the flag is not touched
                    // here.
                    optionTitle.setState(NFITextView.State.focus);
                    optionDesc.setState(NFITextView.State.focus);
                    optionExtInfo.setState(NFITextView.State.focus);
                    // Applies the position-dependent background only while the row is focused.
                    linearGradientFrameLayout.setStyle(calculateStyle());
                }

                @Override
                public void onFocusOut(View view, View view1, View view2) {
                    optionTitle.setState(NFITextView.State.normal);
                    optionDesc.setState(NFITextView.State.normal);
                    optionExtInfo.setState(NFITextView.State.normal);
                    // On focus-out the background goes back to blank whatever style was set
                    // earlier, including one set through setStyle.
                    linearGradientFrameLayout.setStyle(LGBFrameLayout.Style.blank);
                }
            }, null, null);
        }

    }

    /**
     * Only changes the flag's drawn state; the component is updated by the caller, usually right
     * after a call to isChecked.
     */
    public void setCheck(boolean check) {
        if(check) {
            optionFlag.setState(SSNFImageView.State.selected);
        } else {
            optionFlag.setState(SSNFImageView.State.unselected);
        }
    }

    /**
     * Any flag state other than selected counts as unchecked.
     */
    public boolean isChecked() {
        return optionFlag.getState() == SSNFImageView.State.selected;
    }

    /**
     * A null argument leaves that view's old text in place, so a reused holder can show a stale
     * title or description unless an empty string is passed.
     */
    public void setTitleAndDesc(String title, String desc) {
        if(title != null) {
            optionTitle.setText(title.replace("\uffe5", " \u00a5 ").replace("#", "").replace("%", ""));
        }
        if(desc != null) {
            optionDesc.setText(desc.replace("\uffe5", " \u00a5 ").replace("#", "").replace("%", ""));
        }
    }

    /**
     * Hides the extra-info line when the text is null or empty and shows it otherwise; the null
     * check skips everything when the layout has no view with that id.
     */
    public void setOptionExtInfo(String extInfo) {
        if(optionExtInfo != null) {
            optionExtInfo.setText(extInfo);
            optionExtInfo.setVisibility(TextUtils.isEmpty(extInfo) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Dispatches on the component's runtime type, and the first matching instanceof branch wins.
     * Inside each branch the && clauses short-circuit, so a binder runs only when its tag matches,
     * and a false result or a tag mismatch moves on to the next clause. A null component is
     * ignored and leaves the row unchanged.
     */
    public void inflateWith(final Component component) {
        if(component == null) {
            return;
        }
        boolean fail;
        // For toggles the last clause calls inflateANONYMOUSBuy unconditionally, so a toggle with
        // an unknown tag still renders; it fails only if that binder throws.
        if (component instanceof ToggleComponent) {
            // tag-specific handler first, anonymous-buy layout as fallback
            fail = !(ComponentTag.ANONYMOUS.desc.equals(component.getTag()) && inflateANONYMOUSBuy((ToggleComponent) component)) &&
                    !(ComponentTag.TBGOLD.desc.equals(component.getTag()) && inflateTBGOLD((ToggleComponent) component)) &&
                    !(EXPAND_CARD_TAG.equals(component.getTag()) && inflateExpandCard((ToggleComponent) component)) &&
                    !inflateANONYMOUSBuy((ToggleComponent) component);
        } else if (component instanceof SelectComponent) {
            // Select components have no fallback, so a tag other than voucher, PROMOTION or
            // crosspromotion ends in the unsupported path.
            fail = !("voucher".equals(component.getTag()) && inflateVoucher((SelectComponent) component)) &&
                    !(ComponentTag.PROMOTION.desc.equals(component.getTag()) && inflatePromotion((SelectComponent) component)) &&
                    !("crosspromotion".equals(component.getTag()) && inflateCrossPromotion((SelectComponent) component));
        } else if (component instanceof InstallmentToggleComponent) {
            fail = !inflateInstallmentToggle((InstallmentToggleComponent) component);
        } else if (component instanceof InstallmentPickerComponent) {
            fail = !inflateInstallmentPicker((InstallmentPickerComponent) component);
        } else if (component instanceof Vip88CardComponent) {
            fail = !inflate88vip((Vip88CardComponent) component);
        } else if (component instanceof CouponComponent) {
            fail = !inflateCoupon((CouponComponent) component);
        } else if (component instanceof TermsComponent) {
            fail = !inflateTermsComponent((TermsComponent) component);
        } else {
            // Every type not listed above is treated as unsupported.
            fail = true;
        }

        // A binder that failed partway may already have set texts or the flag; the unsupported
        // path then overwrites the title and disables the row.
        if (fail) {
            inflateUnsupportedComponent(component);
        }
    }

    /**
     * Binds a plain on/off toggle: the name becomes the title and the description is cleared. Any
     * exception is caught and turned into a false return so inflateWith can fall back.
     */
    private boolean inflateANONYMOUSBuy(final ToggleComponent component) {
        try {
            String title = component.getName();
            String desc = "";
            boolean check = component.isChecked();
            setTitleAndDesc(title, desc);
            setCheck(check);

            // A disabled component gets no click listener at all, because disable also clears any
            // listener left from an earlier bind.
            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();
            } else {
                // The listener captures this component, so binding a reused holder to a new
                // component replaces the listener and leaves no reference to the old one.
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag first and then reads it back, so the component always
                        // receives the value now shown on screen.
                        setCheck(!isChecked());
                        component.setChecked(isChecked());
                        // Logging runs only inside a BuildOrderBaseActivity; the toggle itself
                        // still works in any context.
                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getName());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                    }
                });
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Same binding as inflateANONYMOUSBuy, selected by the TBGOLD tag in inflateWith.
     */
    private boolean inflateTBGOLD(final ToggleComponent component) {
        try {
            String title = component.getName();
            String desc = "";
            boolean check = component.isChecked();
            setTitleAndDesc(title, desc);
            setCheck(check);

            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();
            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheck(!isChecked());
                        component.setChecked(isChecked());
                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getName());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                    }
                });
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Like the other toggle binders, except that a non-empty "value" field is appended directly to
     * the name with no separator. For example a name "Card" and value "(2)" give "Card(2)". The
     * logged control name is still the bare name.
     */
    private boolean inflateExpandCard(final ToggleComponent component) {
        try {
            String title = component.getName();
            String desc = "";
            if(component.getFields() != null) {
                String value = component.getFields().getString("value");
                if(!TextUtils.isEmpty(value)) {
                    title += value;
                }
            }
            boolean check = component.isChecked();
            setTitleAndDesc(title, desc);
            setCheck(check);

            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();
            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheck(!isChecked());
                        component.setChecked(isChecked());
                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getName());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                    }
                });
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds a select component as a two-state toggle between a zero-priced option (off) and the
     * highest-priced option (on). The description shows the name of the option whose id equals the
     * selected id. Without a selected id or an option list, neither id is found and the row shows
     * unchecked.
     */
    private boolean inflateVoucher(final SelectComponent component) {
        try {
            String title = component.getTitle();
            String desc = "";
            final List<SelectOption> options = component.getOptions();
            String selectedId = component.getSelectedId();
            String valueZeroOptionId = null;
            String maxPriceOptionId = null;
            if (selectedId != null && options != null) {
                // maxPrice starts at 0 and the comparison is strict, so only a positive price can
                // become the "on" option and the first of equal top prices is kept. For example
                // prices 0, 500 and 500 give the second option as the maximum.
                int maxPrice = 0;
                for (int i = 0; i < options.size(); i++) {
                    SelectOption item = options.get(i);
                    if (item == null) {
                        continue;
                    }
                    int itemPrice = CfgAndUtil.getPrice(item.getPrice());
                    if(itemPrice > maxPrice) {
                        maxPrice = itemPrice;
                        maxPriceOptionId = item.getId();
                    }
                    // When several options are priced 0, the last one found becomes the "off" id.
                    if(itemPrice == 0) {
                        valueZeroOptionId = item.getId();
                    }
                    // Null options are skipped before this point, so the description comes only
                    // from a non-null option whose id matches.
                    if (selectedId.equals(item.getId())) {
                        desc = item.getName();
                    }
                }
            }

            // Copied into finals so the click listener can capture the ids found during this bind.
            final String zeroId = valueZeroOptionId;
            final String maxId = maxPriceOptionId;
            setTitleAndDesc(title, desc);
            if(selectedId != null) {
                // Shows unchecked only when the current selection is the zero-priced option; any
                // other selected id, including one that matches no option, shows checked.
                if (selectedId.equals(valueZeroOptionId)) {
                    setCheck(false);
                } else {
                    setCheck(true);
                }
            } else {
                setCheck(false);
            }
            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();

            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling needs an "off" option. Without one the flag is not flipped, a
                        // short toast is shown, and the component stays as it was.
                        if (zeroId != null) {
                            setCheck(!isChecked());
                            if (isChecked()) {
                                // When every price is 0 or below, maxId is null and null is what
                                // gets passed to setSelectedId here.
                                component.setSelectedId(maxId);
                            } else {
                                component.setSelectedId(zeroId);
                            }
                            if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                                Map<String, String> params = new HashMap<>();
                                params.put("controltag", component.getTag());
                                params.put("controlname", component.getTitle());
                                SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                            }
                        } else {
                            // The toast text is fixed in code and is the same one used by
                            // inflatePromotion.
                            Toast.makeText(context, "不存在不可用选项", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds a promotion select as a toggle. The option with id "0" is off, and on is the non-null
     * option at the greatest index distance from it. The description shows the name of the
     * currently selected option.
     */
    private boolean inflatePromotion(final SelectComponent component) {
        try {
            String title = component.getTitle();
            String desc = "";
            final List<SelectOption> options = component.getOptions();
            String selectedId = component.getSelectedId();
            String valueZeroOptionId = null;
            String valueNormalOptionId = null;
            if (selectedId != null && options != null) {
                // Stays -1 when no option has id "0". The distance loop then picks the last
                // non-null option, but clicks are refused because zeroId stays null.
                int zeroIndex = -1;
                for (int i = 0; i < options.size(); i++) {
                    SelectOption item = options.get(i);
                    if (item == null) {
                        continue;
                    }
                    // Calls getId on each non-null option without a null check; any exception from
                    // this loop is caught by the outer handler and the method returns false.
                    if (item.getId().equals("0")) {
                        zeroIndex = i;
                        valueZeroOptionId = item.getId();
                    }
                    if (selectedId.equals(item.getId())) {
                        desc = item.getName();
                    }
                }

                // Strict > keeps the earliest option on a tie. For example, with four options and
                // "0" at index 1, the distances are 1, 0, 1 and 2, so index 3 is chosen. With five
                // options and "0" at index 2, indexes 0 and 4 tie at 2 and index 0 is kept.
                int maxDistance = 0;
                for(int i=0; i<options.size(); i++) {
                    SelectOption item = options.get(i);
                    if(item == null) {
                        continue;
                    }

                    // The zero option itself has distance 0 and can never be picked, because
                    // maxDistance starts at 0.
                    if(Math.abs(i - zeroIndex) > maxDistance) {
                        maxDistance = Math.abs(i - zeroIndex);
                        valueNormalOptionId = item.getId();
                    }
                }
            }

            final String zeroId = valueZeroOptionId;
            final String maxId = valueNormalOptionId;
            setTitleAndDesc(title, desc);

            // Same display rule as for vouchers: checked unless the current selection is the "0"
            // option.
            if(selectedId != null) {
                if (selectedId.equals(valueZeroOptionId)) {
                    setCheck(false);
                } else {
                    setCheck(true);
                }
            } else {
                setCheck(false);
            }
            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();

            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the voucher listener: off writes the "0" id, on writes the
                        // farthest option's id, and a missing "0" option only shows the toast.
                        if (zeroId != null) {
                            setCheck(!isChecked());
                            if (isChecked()) {
                                component.setSelectedId(maxId);
                            } else {
                                component.setSelectedId(zeroId);
                            }
                            if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                                Map<String, String> params = new HashMap<>();
                                params.put("controltag", component.getTag());
                                params.put("controlname", component.getTitle());
                                SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                            }
                        } else {
                            Toast.makeText(context, "不存在不可用选项", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds a cross-promotion select for display only. The title is the name of the selected
     * option, and the flag shows checked unless the selection is the option with id "0".
     */
    private boolean inflateCrossPromotion(final SelectComponent component) {
        try {
            // When getSelectedOption returns null this throws, the method returns false, and
            // inflateWith shows the unsupported message.
            String title = component.getSelectedOption().getName();
            final List<SelectOption> options = component.getOptions();
            String selectedId = component.getSelectedId();
            String valueZeroOptionId = null;
            // Only finds the "0" option to decide the flag; the description is always set to
            // empty.
            if (selectedId != null && options != null) {
                for (int i = 0; i < options.size(); i++) {
                    SelectOption item = options.get(i);
                    if (item == null) {
                        continue;
                    }
                    if(item.getId().equals("0")) {
                        valueZeroOptionId = item.getId();
                    }
                }
            }

            setTitleAndDesc(title, "");
            if(selectedId != null) {
                if (selectedId.equals(valueZeroOptionId)) {
                    setCheck(false);
                } else {
                    setCheck(true);
                }
            } else {
                setCheck(false);
            }
            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();

            } else {
                // An empty listener is installed when the component is enabled, so taps on the
                // flag are consumed and change nothing.
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cross-promotion selection is not changed from here
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Restores the flag's visibility and sets the title and description to match the container's
     * current focus. The extra-info view is not updated here.
     */
    private void showFlagAndFocusState() {
        // disable() hides the flag. A reused holder that was disabled before needs this call
        // to show the toggle.
        optionFlag.setVisibility(View.VISIBLE);
        if (linearGradientFrameLayout.hasFocus()) {
            optionTitle.setState(NFITextView.State.focus);
            optionDesc.setState(NFITextView.State.focus);
        } else {
            optionTitle.setState(NFITextView.State.normal);
            optionDesc.setState(NFITextView.State.normal);
        }
    }

    /**
     * Binds an installment on/off toggle, using the component title and its checked state. The
     * listener follows the same flip, write-back and log order as the other toggles.
     */
    private boolean inflateInstallmentToggle(final InstallmentToggleComponent component) {
        try {
            String desc = "";
            String title = component.getTitle();
            boolean check = component.isChecked();
            setTitleAndDesc(title, desc);
            setCheck(check);
            // Called after setCheck so a holder that was disabled in an earlier bind shows its
            // flag again before the status check below.
            showFlagAndFocusState();
            if (component.getStatus() == ComponentStatus.DISABLE) {
                // Posts the message through the activity's data center before hiding this row;
                // outside a BuildOrderBaseActivity, fire drops it.
                fire(new Msg(What.installmentPickerComponentShow, null, "invalid"));
                disable();
            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheck(!isChecked());

                        component.setChecked(isChecked());

                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getTitle());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                    }
                });
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds the installment term picker. The description is the selected term count, the title
     * shows total and fee amounts from the component fields, and clicks are handed to
     * OldFunctionBridge. Nothing is flipped locally.
     */
    private boolean inflateInstallmentPicker(final InstallmentPickerComponent component) {
        try {
            // Kept as the description when there are no details, or when no detail has a positive
            // selected number.
            String desc = component.getDesc();
            if(component.getDetails() != null && !component.getDetails().isEmpty()) {
                // A single detail shows its own term count as long as the selected number is
                // positive.
                if(component.getDetails().size() == 1) {
                    InstallmentPickerComponent.OrderInstallmentPicker orderInstallmentPicker =
                            component.getDetails().get(0);
                    if(orderInstallmentPicker.getSelectedNum() > 0) {
                        int num = orderInstallmentPicker.getSelectedNum();
                        // A selected number that is an exact multiple of 1000 is divided by 1000,
                        // and any other number is used as is. For example 12000 becomes 12, and 12
                        // stays 12.
                        if(num % 1000 == 0) {
                            num /= 1000;
                        }
                        desc = String.format("%d期", num);
                    }
                } else {
                    // Across several details the last positive selection sets the description. If
                    // more than one is positive, a fixed multi-term text replaces it; for example
                    // selections 0, 3000 and 6000 give the fixed text, while 0, 0 and 6000 give 6.
                    int selectedCount = 0;
                    for (InstallmentPickerComponent.OrderInstallmentPicker orderInstallmentPicker :
                            component.getDetails()) {
                        if(orderInstallmentPicker.getSelectedNum() > 0) {
                            selectedCount++;
                            int num = orderInstallmentPicker.getSelectedNum();
                            if(num % 1000 == 0) {
                                num /= 1000;
                            }
                            desc = String.format("%d期", num);
                        }
                    }
                    // Applied after the loop, so it overrides whatever per-detail description the
                    // loop left.
                    if(selectedCount > 1) {
                        desc = "多个分期";
                    }
                }
            }

            // The same currency unit string is placed before both amounts in the formatted title.
            String unit = itemView.getResources().getString(R.string.garvotra_price_unit_text);
            String title;
            try {
                // Any exception while reading fields or formatting makes the title fall back to
                // component.getTitle().
                title = String.format("分期总额 %s%s 手续费 %s%s", unit,
                        component.getFields().getString("totalPay"), unit, component.getFields().getString("poundage"));
            } catch (Exception e) {
                title = component.getTitle();
            }

            setTitleAndDesc(title, desc);
            // Reads the fields again outside the inner try, so an exception here is caught by the
            // outer handler and the method returns false.
            String floatTip = component.getFields().getString("floatTip");
            if(!TextUtils.isEmpty(floatTip)) {
                // Unlike setTitleAndDesc, this swaps the full-width yen sign for "¥" with no
                // padding spaces.
                floatTip = floatTip.replace("\uffe5", "\u00a5");
            }
            setOptionExtInfo(floatTip);

            // Sets the Select style on every bind, since a reused flag may still have the Toggle
            // style from another binder.
            optionFlag.setStyle(SSNFImageView.Style.Select);
            // A row reused from the hidden picker's subtitle row had its flag hidden.
            optionFlag.setVisibility(View.VISIBLE);
            // A disabled picker hides the flag again right after it was made visible above.
            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();

            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OldFunctionBridge.onInstallmentPickerClick(OptionItemViewHolder.this.context, component);
                    }
                });

                // Only installed when there is a tip; it mirrors the flag's focus onto the
                // extra-info view's selected state.
                if (!TextUtils.isEmpty(floatTip)) {
                    optionFlag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            optionExtInfo.setSelected(hasFocus);
                        }
                    });
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds a card entry: the entry title and description are shown, and the flag reads checked
     * when any of its sub-options is checked. A click logs the event and passes control to
     * OldFunctionBridge without changing the flag here.
     */
    private boolean inflate88vip(final Vip88CardComponent component) {
        try {
            String title = component.getEntryTitle();
            String desc = component.getEntryDescription();

            setTitleAndDesc(title, desc);
            optionFlag.setStyle(SSNFImageView.Style.Toggle);
            boolean check = false;

            // A null component list throws, which the outer handler turns into a false return.
            for (Vip88CardComponent.VipOptionComponent option : component.getComponents()) {
                if (option.isChecked()) {
                    check = true;
                    break;
                }
            }
            setCheck(check);

            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();
            } else {
                // Logging comes before the bridge call, so the event is recorded even if the
                // bridge opens another screen.
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getEntryTitle());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                        OldFunctionBridge.onVip88Click(OptionItemViewHolder.this.context, component);
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds a coupon toggle using the total value as the title. Its listener writes through
     * setSelected and logs the detail title as the control name.
     */
    private boolean inflateCoupon(final CouponComponent component) {
        try {
            // Null leaves the previous title in place, because setTitleAndDesc skips null text.
            String title = component.getTotalValue();
            String desc = "";
            boolean check = component.getSelected();
            setTitleAndDesc(title, desc);
            optionFlag.setStyle(SSNFImageView.Style.Toggle);
            setCheck(check);
            // Restores a flag that an earlier disabled bind hid, and syncs the text look with the
            // current focus.
            showFlagAndFocusState();

            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();
            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheck(!isChecked());
                        component.setSelected(isChecked());
                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getDetailTitle());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds a terms toggle whose agreement is forced on and announced each time the row is bound,
     * before the flag is drawn.
     */
    private boolean inflateTermsComponent(final TermsComponent component) {
        try {
            String title = component.getTitle();
            //预售组件，默认选中
            component.setAgree(true);
            // Posted on every bind, so a user's earlier un-agree is reset whenever the row is
            // rebound.
            fire(new Msg(What.preSellProtocolStateChange));
            String desc = "";
            // Always true at this point because of the setAgree call above.
            boolean check = component.isAgree();
            setTitleAndDesc(title, desc);
            optionFlag.setStyle(SSNFImageView.Style.Toggle);
            setCheck(check);

            if (component.getStatus() == ComponentStatus.DISABLE) {
                disable();
            } else {
                optionFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheck(!isChecked());
                        component.setAgree(isChecked());
                        if(OptionItemViewHolder.this.context instanceof BuildOrderBaseActivity) {
                            Map<String, String> params = new HashMap<>();
                            params.put("controltag", component.getTag());
                            params.put("controlname", component.getTitle());
                            SdkDelegateConfig.getUtDelegate().utbcContronl(component.getTag(), params);
                        }
                        fire(new Msg(What.preSellProtocolStateChange));
                    }
                });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports the component through CfgAndUtil, shows a fixed message as the title and disables
     * the row. The false return value is not read by inflateWith.
     */
    private boolean inflateUnsupportedComponent(Component component) {
        CfgAndUtil.reportDesignUnsupportedComponent(component, "inflateUnsupportedComponent");
        setTitleAndDesc("当前电淘不支持该组件", "");
        disable();
        return false;
    }

    /**
     * Sets the container's look directly; the next focus-in or focus-out replaces it.
     */
    public void setStyle(LGBFrameLayout.Style style) {
        linearGradientFrameLayout.setStyle(style);
    }

    /**
     * Hides the flag, removes its listener so taps do nothing, and greys the title and
     * description. The extra-info view keeps its state.
     */
    public void disable() {
        optionFlag.setVisibility(View.GONE);
        optionFlag.setOnClickListener(null);
        optionTitle.setState(NFITextView.State.invalid);
        optionDesc.setState(NFITextView.State.invalid);
    }

    /**
     * Delivers a message only when the context is a BuildOrderBaseActivity; with any other context
     * the message is silently dropped.
     */
    private void fire(Msg msg) {
        if(context instanceof BuildOrderBaseActivity) {
            ((BuildOrderBaseActivity)context).getDataCenter().postMsg(msg);
        }
    }

    /**
     * The inflated row, which is not attached to any parent until the caller adds it.
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * Shows a plain tip line with the flag hidden, leaving the text state and any old description
     * untouched.
     */
    public void inflateWith(String tipMsg) {
        setTitleAndDesc(tipMsg, "");
        optionFlag.setVisibility(View.GONE);
    }

    /**
     * Sets the invalid color before switching to the invalid state, so the tip is drawn in that
     * color.
     */
    public void inflateWith(String tipMsg, int tipColor) {
        setTitleAndDesc(tipMsg, "");
        optionTitle.setInvalidColor(tipColor);
        optionTitle.setState(NFITextView.State.invalid);
        optionFlag.setVisibility(View.GONE);
    }

}
