/*
 * Tags that Msg carries, mostly paired Success and Error results for requests, plus standalone
 * events such as payDone and refresh.
 */
package com.zalriria.tvbuildorder.data;

public enum What {
    /**
     * 收货地址列表
     * @see RequestHelper#requestGetAddressList(RequestHelper.RequestCallback)
     */
    qryAddressListSuccess,
    qryAddressListError,
    reqConfirmOrderSuccess,
    reqConfirmOrderError,
    reqAdjustBuildOrderSuccess,
    reqAdjustBuildOrderError,
    qryRebateSuccess,
    qryRebateError,
    /**
     * 支付完成（支付成功、支付失败、支付结果不明）
     */
    payDone
    ,refresh
    , optionsInflateOver
    , installmentPickerComponentShow
    ,preSellProtocolStateChange
    ,loadingDismiss
    ,reqInputOrderError
    ;

}
