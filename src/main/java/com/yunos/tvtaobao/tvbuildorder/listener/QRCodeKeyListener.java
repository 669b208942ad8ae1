package com.yunos.tvtaobao.tvbuildorder.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 扫码按键监听
 */
public interface QRCodeKeyListener {
    
	/**
	 * 扫码窗口点击事件
	 */
	public boolean onQRCodeKey(DialogInterface dialog, int keyCode, KeyEvent event);
	
}
