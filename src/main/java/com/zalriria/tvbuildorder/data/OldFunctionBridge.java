package com.zalriria.tvbuildorder.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.component.Vip88CardComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions of the order screen that hand over to the host or to a plain dialog.
 */
public class OldFunctionBridge {

    /**
     * Opens the host's address editor through its deep link.
     */
    public static void startAddressEditActivity(BuildOrderBaseActivity activity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("zalriria://home?module=address"));
        activity.startActivity(intent);
    }

    /**
     * Lists "no installments" and every number of installments the orders offer. The choice is
     * set on each order offering it (the others get none), which re-prices the order.
     */
    public static void onInstallmentPickerClick(Context context, final InstallmentPickerComponent component) {
        final List<Integer> nums = new ArrayList<>();
        nums.add(0);
        for (InstallmentPickerComponent.OrderInstallmentPicker picker : component.getDetails()) {
            for (Integer num : picker.getNums()) {
                if (!nums.contains(num)) {
                    nums.add(num);
                }
            }
        }
        String[] labels = new String[nums.size()];
        for (int i = 0; i < labels.length; i++) {
            int num = nums.get(i);
            // Shown as the option row shows it: whole multiples of 1000 are scaled down.
            labels[i] = num == 0 ? "不分期" : String.format("%d期", num % 1000 == 0 ? num / 1000 : num);
        }
        new AlertDialog.Builder(context)
                .setTitle(component.getTitle())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int num = nums.get(which);
                        for (InstallmentPickerComponent.OrderInstallmentPicker picker : component.getDetails()) {
                            picker.setSelectedNum(picker.getNums().contains(num) ? num : 0);
                        }
                    }
                })
                .show();
    }

    /**
     * Turns the 88VIP card off when any order uses it, on otherwise, for every order.
     */
    public static void onVip88Click(Context context, Vip88CardComponent component) {
        boolean checked = false;
        for (Vip88CardComponent.VipOptionComponent option : component.getComponents()) {
            checked |= option.isChecked();
        }
        for (Vip88CardComponent.VipOptionComponent option : component.getComponents()) {
            option.setChecked(!checked);
        }
    }
}
