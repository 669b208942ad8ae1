/*
 * Renders the order's delivery address area and rebuilds it whenever the data center reports a
 * confirmed order, a loaded address list or an adjusted order. The constructor registers with the
 * data center under the class's simple name and replaces the area's children with the address
 * layout. When the context is an Activity, it also registers the address view for focus
 * highlighting. Each qualifying message picks the address component out of the component list and
 * redraws the view. What a click then does depends on whether a selected address, a pre-sale
 * address or an address list exists.
 */
package com.zalriria.tvbuildorder.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;
import com.zalriria.android.buildorderwares.styled_a.TVTBAddressView;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.android.ui3.widget.CustomDialog;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.OldFunctionBridge;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.dialog.AddressChoseDialog;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

public class OrderAddressAreaHolder implements DataCenter.MsgListener {
	Context context;
	ViewGroup area;
	DataCenter dataCenter;
	TVTBAddressView zalririaAddressView;

	// View finder
	public OrderAddressAreaHolder(Context context, ViewGroup area, DataCenter dataCenter) {
		this.context = context;
		this.area = area;
		this.dataCenter = dataCenter;
		this.dataCenter.registerListener(this.getClass().getSimpleName(), this);

		this.area.removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.garvotra_new_order_address_area_layout, this.area);
		findViews();
	}

	private void findViews() {
		zalririaAddressView = (TVTBAddressView) area.findViewById(R.id.zalriria_address_view);
		if (context instanceof Activity) {
			FocusAssist fa = FocusAssist.obtain(((Activity) context).getWindow());
			fa.register(zalririaAddressView, null, context.getResources().getDrawable(R.drawable.buildorderwares_focus_style_b), null);
		}
	}

	// MsgListener
	@Override
	public void onMsg(Msg msg) {
		// Other messages are ignored, and nothing is redrawn while the component list is null.
		if (msg.what == What.reqConfirmOrderSuccess
				|| msg.what == What.qryAddressListSuccess
				|| msg.what == What.reqAdjustBuildOrderSuccess
				) {
			if (dataCenter.getComponentList() != null) {
				inflate(CfgAndUtil.filterAddressComponent(dataCenter.getComponentList()));
			}
		}
	}

	// Inflater
	private void inflate(final AddressComponent component) {
		if (component != null) {
			// The option is looked up by the component's selected id. A missing option falls to
			// the no-address branch below.
			AddressOption option = (AddressOption) component.getOptionById(component.getSelectedId());
			if (option != null) {
				// Parts are joined by single spaces, and a null part appears as the text null.
				String address = option.getProvinceName() + " "
										+ option.getCityName() + " "
										+ option.getAreaName() + " "
										+ option.getTownName() + " "
										+ option.getAddressDetail();
				String nameNumber = option.getFullName() + " " + option.getMobile();

				// For a pre-paid order the agency-receive description is shown in addition to the
				// address.
				if (dataCenter.isPrePayAddress()){
					zalririaAddressView.showNormalAndPreSellAddressDesc(option.getAgencyReceiveDesc());
				}
				zalririaAddressView.showAddress(nameNumber, address);
				zalririaAddressView.setFocusable(true);
				// A click records two UT events and opens the address picker dialog with the full
				// address list and this component.
				zalririaAddressView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SdkDelegateConfig.getUtDelegate().utbcContronl("button_Detail_change_add_" + SdkDelegateConfig.getUtDelegate().getType(),null);
						SdkDelegateConfig.getUtDelegate().utCustomHit("Expose_Detail_change_add_" + SdkDelegateConfig.getUtDelegate().getType(),null);
						AddressChoseDialog dialog = new AddressChoseDialog(context, R.style.ui3wares_dialogA);
						dialog.inflate(dataCenter.getAddressList(), component);
						dialog.show();
					}
				});
			} else {
				// A component without a selected option makes the view unfocusable until an update
				// brings one.
				zalririaAddressView.showNoAddress("没有随订单地址");
				zalririaAddressView.setFocusable(false);
			}

		} else {
			// Without an address component, a pre-paid order shows a fixed notice, and a click
			// only opens a button-less message dialog.
			if (dataCenter.isPrePayAddress()){
				zalririaAddressView.showNoAddress("预售收货地址（付定金时已选，不可修改）");
				zalririaAddressView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						builder.setType(CustomDialog.Type.no_btn);
						builder.setOneLineResultMessage("地址详见商品信息区");
						builder.create().show();
					}
				});
			}else{
				zalririaAddressView.showNoAddress(dataCenter.getAddressNoNeedStr());
				// An existing address list means this item needs no address, so a click just shows
				// a message. With no list, a click opens the address editor, but only from a
				// BuildOrderBaseActivity.
				if (dataCenter.getAddressList() != null && !dataCenter.getAddressList().isEmpty()) {
					zalririaAddressView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setType(CustomDialog.Type.no_btn);
							builder.setOneLineResultMessage("该商品不需要收货地址");
							builder.create().show();
						}
					});
				}else{
					zalririaAddressView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context instanceof BuildOrderBaseActivity) {
								OldFunctionBridge.startAddressEditActivity((BuildOrderBaseActivity) context);
							}
						}
					});

				}

			}

		}
		// postInvalidate requests a redraw and may be called from any thread.
		zalririaAddressView.postInvalidate();
	}
}
