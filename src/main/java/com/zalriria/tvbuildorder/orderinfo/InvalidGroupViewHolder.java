/*
 * Shows one group of invalid order items as a RecyclerView row. The constructor inflates the group
 * layout and finds its title and container, and bindData fills them from an
 * InvalidGroupSyntheticComponent. The title's top margin depends on the row position, and the
 * container gets one item view per goods entry across all invalid orders. A component of any other
 * type, or null, leaves the row untouched.
 */
package com.zalriria.tvbuildorder.orderinfo;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.component.GoodsSyntheticComponent;
import com.zalriria.tvbuildorder.component.InvalidGroupSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.orderinfo.item.ItemViewBuilder;

public class InvalidGroupViewHolder extends RecyclerView.ViewHolder implements ComponentViewHolder {
    private TextView tvInvalidTitle;
    private LinearLayout invalidContainer;

    public InvalidGroupViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.garvotra_trade_itemlayout_invalidgroup, parent, false));
        tvInvalidTitle = (TextView) itemView.findViewById(R.id.invalidgroup_title);
        invalidContainer = (LinearLayout) itemView.findViewById(R.id.invalidgroup_container);
    }

    @Override
    public void bindData(final Component component, final DataCenter dataCenter, int position) {
        if (component != null && component instanceof InvalidGroupSyntheticComponent) {
            // Holders are reused, so views from the previous bind must be cleared first or they
            // would pile up.
            invalidContainer.removeAllViews();

            InvalidGroupSyntheticComponent invalidGroupSyntheticComponent = (InvalidGroupSyntheticComponent)component;
            tvInvalidTitle.setText(invalidGroupSyntheticComponent.getGroupComponent().getTitle());
            ViewGroup.LayoutParams lp = tvInvalidTitle.getLayoutParams();
            // Position 0 gets no top margin and every other row gets the values_dp_20 dimension.
            // The margin is only set when the title's params are ConstraintLayout ones.
            if(lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams)lp).topMargin = (position == 0 ? 0 : itemView.getResources().getDimensionPixelSize(R.dimen.values_dp_20));
            }
            for (OrderSyntheticComponent orderSyntheticComponent : invalidGroupSyntheticComponent.getInvalidItems()) {
                for (GoodsSyntheticComponent goodsSyntheticComponent : orderSyntheticComponent.getGoodsSyntheticComponents()) {
                    // Each goods row shows the title, quantity, price, the item's invalid reason
                    // and its picture, with no tag image or tag text.
                    View subview = new ItemViewBuilder()
                            .setTitle(goodsSyntheticComponent.getItemInfoComponent().getTitle())
                            .setItemNum(goodsSyntheticComponent.getItemPayComponent().getQuantity())
                            .setPrice(goodsSyntheticComponent.getItemInfoComponent().getPrice())
                            .setInvalidReason(goodsSyntheticComponent.getItemComponent().getReason())
                            .setIconUrl(goodsSyntheticComponent.getItemInfoComponent().getPic())
                            .setItemTagUrl(null)
                            .setItemTagText(null)
                            .buildView(invalidContainer);
                    invalidContainer.addView(subview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

    }

    @Override
    public int getPreferredItemHeight() {
        // Returns 0, giving no suggested height.
        return 0;
    }
}
