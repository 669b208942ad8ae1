/*
 * Shows a dialog listing the user's delivery addresses as focusable rows, with one extra row at
 * the end for adding or editing addresses. The caller passes the list and an AddressComponent to
 * inflate, which rebuilds the RecyclerView's layout manager and adapter. Picking an address row
 * writes that address's deliver id into the component and closes the dialog. Picking the extra row
 * opens the address edit screen through OldFunctionBridge and leaves the dialog open. Rows are
 * separated by a one-pixel line drawn over a small bottom gap.
 */
package com.zalriria.tvbuildorder.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.zalriria.android.buildorderwares.styled_a.TVTBAddressChoseDialog;
import com.zalriria.android.buildorderwares.styled_a.TVTBAddressItemView;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.bean.Address;
import com.zalriria.tvbuildorder.data.OldFunctionBridge;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.util.List;

public class AddressChoseDialog extends TVTBAddressChoseDialog {
    private RecyclerView recyclerView;
    /**
     * Set together by inflate. The adapter reads the list at bind time, and a row click writes the
     * chosen id back into the component.
     */
    List<Address> addressList;
    AddressComponent addressComponent;

    public AddressChoseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.recyclerView = new RecyclerView(context);
        // The list fills the whole list area that the base dialog provides.
        getListArea().addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void inflate(List<Address> addressList, AddressComponent addressComponent) {
        // If either argument is null the call does nothing, and any list bound earlier stays on
        // screen.
        if (addressList != null && addressComponent != null) {
            this.addressList = addressList;
            this.addressComponent = addressComponent;
            syncState();
        }
    }

    /**
     * Each call builds a new layout manager and a new adapter over the current fields, so calling
     * inflate again fully rebinds the list.
     */
    private void syncState() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                if (focused == null) {
                    return super.onRequestChildFocus(parent, state, child, focused);
                }
                // Scrolls so the focused row sits at the vertical centre: a row from 200 to 300
                // has its middle at 250, and in a 400-high list (middle 200) the list scrolls by
                // 50.
                int focusedMiddle = (focused.getTop() + focused.getBottom()) / 2;
                int parentMiddle = parent.getHeight() / 2;
                parent.smoothScrollBy(0, focusedMiddle - parentMiddle);
                // Returning true tells the layout manager to skip its default scroll-into-view,
                // because the smooth scroll above already positions the row.
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AddressVH(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof AddressVH) {
                    // Positions below the list size are addresses; the one position equal to the
                    // size is the add/edit row.
                    if (addressList.size() > position) {
                        ((AddressVH) holder).inflate(addressList != null ? addressList.get(position) : null);
                    } else {
                        ((AddressVH) holder).inflate("添加或编辑地址", "按【OK】键添加或编辑地址信息 ");
                    }
                }
            }

            @Override
            public int getItemCount() {
                int count = addressList != null ? addressList.size() : 0;
                // One row more than the address count: with 3 addresses there are 4 rows, and
                // position 3 is the add/edit entry. An empty or null list still shows that single
                // row.
                return count + 1;
            }
        });
        recyclerView.setHasFixedSize(false);
        // The decoration is added on the first inflate only; later inflates keep that one.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            Paint paint;
            int separatorColor = getContext().getResources().getColor(R.color.values_color_d2d2d2);
            Rect rect = new Rect();

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // The paint is built on the first draw and reused after that.
                if (paint == null) {
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(separatorColor);
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.STROKE);
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    // No line is drawn under the last visible child, so the bottom row on screen
                    // has no separator.
                    if (i != parent.getChildCount() - 1) {
                        rect.set(0, view.getBottom(), recyclerView.getWidth(), view.getBottom() + 1);
                        c.drawLine(0, view.getBottom(), recyclerView.getWidth(), view.getBottom(), paint);
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a bottom gap of the values_dp_2 dimension, whatever its position,
                // and the separator is drawn at each row's bottom edge.
                outRect.set(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen.values_dp_2));
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    class AddressVH extends RecyclerView.ViewHolder {
        public AddressVH(ViewGroup parent) {
            // The parent argument is not used; the row view is built from the dialog's context and
            // is sized full width with wrapped height.
            super(new TVTBAddressItemView(getContext()));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setClickable(true);
        }

        public void inflate(final Address address) {
            if (address != null) {
                String userNameNumber = address.getFullName() + "  " + address.getMobile();
                String fullAddress = address.getProvince() + " " + address.getCity() + " " + address.getArea() + " " + address.getAddressDetail();
                if (itemView instanceof TVTBAddressItemView) {
                    ((TVTBAddressItemView) itemView).setUserNameNumberAndAddress(userNameNumber, fullAddress);
                    ((TVTBAddressItemView) itemView).setDefault(CfgAndUtil.isDefaultAddress(address));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (addressComponent != null) {
                                SdkDelegateConfig.getUtDelegate().utbcContronl("button_Detail_change_add_confirm"+ "_" + SdkDelegateConfig.getUtDelegate().getType(), null);
                                // The click is first reported through the delegate's tracking
                                // call. Then the selection is applied by setting the deliver id on
                                // the component, and the dialog is dismissed.
                                addressComponent.setSelectedId(address.getDeliverId());
                                dismiss();
                            }
                        }
                    });
                }
            }
        }

        public void inflate(String title, String hint) {
            // If the title or the hint is empty the row stays unbound and has no click handler.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(hint)) {
                ((TVTBAddressItemView) itemView).setUserNameNumberAndAddress(title, hint);
                ((TVTBAddressItemView) itemView).setDefault(false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's context may be a wrapper around the activity, so the click
                        // also checks one level of getBaseContext before giving up silently.
                        if (getContext() instanceof BuildOrderBaseActivity) {
                            OldFunctionBridge.startAddressEditActivity((BuildOrderBaseActivity) getContext());
                        } else if (getContext() instanceof ContextWrapper && ((ContextWrapper) getContext()).getBaseContext() instanceof BuildOrderBaseActivity) {
                            OldFunctionBridge.startAddressEditActivity((BuildOrderBaseActivity) ((ContextWrapper) getContext()).getBaseContext());
                        }
                    }
                });
            }
        }
    }
}
