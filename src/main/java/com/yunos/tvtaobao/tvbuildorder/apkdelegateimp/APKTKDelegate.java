/*
 * Reads the item, seller, shop, biz code, type and km values from params and asks TKUtils for a
 * safe id. The result is passed on to tkSafeCallback. A key missing from params reaches TKUtils as
 * null.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import com.zalriria.tvdelegate.TkDelegate;
import com.yunos.tv.core.TKUtils;

import java.util.Map;

public class APKTKDelegate extends TkDelegate {
    @Override
    public void getTkSafeId(Map<String, String> params, final TkSafeCallback tkSafeCallback, final TaokeQrCodeUrlCallback qrCodeUrlCallback) {

        String itemId= params.get("tid");
        String sellerId= params.get("sellerId");
        String shopId= params.get("shopId");
        String bizCode= params.get("bizCode");
        String type= params.get("type");
        String km= params.get("km");
        boolean isKm=false;
        // Only the exact string "1" sets isKm. A missing or any other km value leaves it false.
        if("1".equals(km))
        {
            isKm=true;
        }
        TKUtils.getTaokeSafeId(itemId, sellerId, shopId,bizCode, type, isKm, new TKUtils.TaokeSafeCallback() {
            @Override
            public void onTaokeSafeIdResult(String result) {
                // A null tkSafeCallback is allowed; the result is then simply dropped.
                if(tkSafeCallback!=null)
                {
                    tkSafeCallback.onSuccess(result);
                }
            }


        });
    }
}
