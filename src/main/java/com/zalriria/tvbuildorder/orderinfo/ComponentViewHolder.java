package com.zalriria.tvbuildorder.orderinfo;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.zalriria.tvbuildorder.data.DataCenter;

/**
 * 组件的viewholder
 */
public interface ComponentViewHolder {
    /**
     * 绑定数据
     *
     * @param component
     * @param dataCenter
     * @param componentPosition 填充组件顺序
     */
    void bindData(final Component component, final DataCenter dataCenter, int componentPosition);

    /**
     * 建议item高度
     *
     * @return
     */
    int getPreferredItemHeight();
}
