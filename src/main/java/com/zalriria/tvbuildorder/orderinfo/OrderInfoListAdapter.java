/*
 * Feeds the order detail RecyclerView. processData filters the incoming components into
 * processedComponents, and getItemViewType maps each kept component to one of three view types.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder hands it the component, the
 * DataCenter and the position through bindData. The DataCenter is held weakly, so holders receive
 * null once it has been collected.
 */
package com.zalriria.tvbuildorder.orderinfo;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.zalriria.tvbuildorder.component.InvalidGroupSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderBondSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.data.DataCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的适配器
 */

public class OrderInfoListAdapter extends RecyclerView.Adapter {
    /**
     * These view-type ids are shared by getItemViewType and onCreateViewHolder and must stay
     * distinct.
     */
    public static final int VIEWTYPE_ORDER = 1;
    public static final int VIEWTYPE_ORDERBOND = 2;
    public static final int VIEWTYPE_INVALID = 3;
    private List<Component> processedComponents;
    /**
     * The adapter does not keep the DataCenter alive. After collection, binds pass null, which in
     * OrderBondViewHolder means no coupon tags.
     */
    private WeakReference<DataCenter> dataCenterRef;

    public OrderInfoListAdapter(List<Component> components, DataCenter dataCenter) {
        processData(components);
        this.dataCenterRef = new WeakReference<>(dataCenter);
    }

    /**
     * 设置处理后的data数据
     * @param components
     * @param isNotify
     */
    public void setComponents(List<Component> components, boolean isNotify) {
        // The list is replaced wholesale. With isNotify false, the caller must notify the adapter
        // before RecyclerView reads the new list.
        processData(components);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }
    /**
     * 筛选数据，只保留不属于组合订单或失效组的普通订单、组合订单和失效订单组
     *
     * @param components
     */
    private void processData(List<Component> components) {
        processedComponents = new ArrayList<>();

        for (Component c : components) {
            // An ordinary order is kept only when its parent is neither a bond nor an invalid
            // group. Components of any other type are dropped.
            if (c instanceof OrderSyntheticComponent && !(c.getParent() instanceof OrderBondComponent) && !(c.getParent() instanceof InvalidGroupComponent)) {
                processedComponents.add(c);
            } else if (c instanceof OrderBondSyntheticComponent) {
                processedComponents.add(c);
            } else if (c instanceof InvalidGroupSyntheticComponent){
                processedComponents.add(c);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEWTYPE_ORDER:
                //普通订单
                holder = new OrderViewHolder(parent);
                break;
            case VIEWTYPE_ORDERBOND:
                //组合订单支持
                holder = new OrderBondViewHolder(parent);
                break;
            case VIEWTYPE_INVALID:
                //失效订单
                holder = new InvalidGroupViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that do not implement ComponentViewHolder are left unbound.
        if (holder instanceof ComponentViewHolder) {
            ((ComponentViewHolder) holder).bindData(processedComponents.get(position), dataCenterRef == null ? null : dataCenterRef.get(), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Component c = processedComponents.get(position);
        // processData keeps only these three kinds, so the super fallback is never reached.
        return c instanceof OrderSyntheticComponent ? VIEWTYPE_ORDER
                : c instanceof OrderBondSyntheticComponent ? VIEWTYPE_ORDERBOND
                : c instanceof InvalidGroupSyntheticComponent ? VIEWTYPE_INVALID
                : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return processedComponents.size();
    }
}
