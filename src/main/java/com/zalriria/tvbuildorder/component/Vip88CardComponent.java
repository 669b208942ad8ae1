package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The 88VIP card as one option row: one entry per order that offers the card (its card
 * promotion, a rich select where option id "0" means the card is not used).
 */
public class Vip88CardComponent extends Component {
    private static final String NOT_USED_ID = "0";
    private final List<VipOptionComponent> components = new ArrayList<>();

    public Vip88CardComponent() {
        super(new JSONObject(), null);
        getData().put("tag", "vip88Card");
        getData().put("type", ComponentType.SYNTHETIC.desc);
    }

    /**
     * Adds an order's card promotion (the order's info is not needed). A promotion already added
     * (an order inside a bond comes again with the bond) keeps its first entry.
     */
    public void addComponent(RichSelectComponent cardPromotion, OrderInfoComponent orderInfo) {
        for (VipOptionComponent entry : components) {
            if (entry.cardPromotion == cardPromotion) {
                return;
            }
        }
        components.add(new VipOptionComponent(cardPromotion));
    }

    public List<VipOptionComponent> getComponents() {
        return components;
    }

    /** The card promotion's title, taken from the first order. */
    public String getEntryTitle() {
        return components.isEmpty() ? null : components.get(0).cardPromotion.getTitle();
    }

    /** The card promotion's summary text, taken from the first order. */
    public String getEntryDescription() {
        return components.isEmpty() ? null : components.get(0).cardPromotion.getValue();
    }

    /** Disabled when no order's card promotion can be changed. */
    @Override
    public ComponentStatus getStatus() {
        for (VipOptionComponent entry : components) {
            if (entry.cardPromotion.getStatus() != ComponentStatus.DISABLE) {
                return super.getStatus();
            }
        }
        return components.isEmpty() ? super.getStatus() : ComponentStatus.DISABLE;
    }

    /** One order's 88VIP card choice. */
    public static class VipOptionComponent {
        private final RichSelectComponent cardPromotion;

        VipOptionComponent(RichSelectComponent cardPromotion) {
            this.cardPromotion = cardPromotion;
        }

        public boolean isChecked() {
            String selectedId = cardPromotion.getSelectedId();
            return selectedId != null && !NOT_USED_ID.equals(selectedId);
        }

        /**
         * Uses the card (the first option naming 88VIP, else the first usable option) or not
         * ("0"); the card promotion then tells the engine of the change.
         */
        public void setChecked(boolean checked) {
            if (checked == isChecked()) {
                return;
            }
            String id = NOT_USED_ID;
            if (checked) {
                id = null;
                for (RichSelectOption option : cardPromotion.getOptions()) {
                    if (NOT_USED_ID.equals(option.getId())) {
                        continue;
                    }
                    boolean vip = (option.getName() != null && option.getName().contains("88VIP"))
                            || (option.getValue() != null && option.getValue().contains("88VIP"));
                    if (id == null || vip) {
                        id = option.getId();
                    }
                    if (vip) {
                        break;
                    }
                }
                if (id == null) {
                    return;
                }
            }
            cardPromotion.setSelectedId(id);
        }
    }
}
