/*
 * Holds a context's wait dialog, text progress dialog and error dialog, and shows or hides them on
 * request. Both progress dialogs are created the first time they are needed and then reused. Show
 * and hide requests that match the dialog's current state are ignored. The progress methods and
 * showErrorDialog cast the context to Activity, so the owner must be an activity. onDestroy
 * dismisses and drops all three dialogs.
 */
package com.zalriria.tvbuildorder.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.garvotra.user.dclib.ZPDevice;
import com.zalriria.android.ui3.widget.CustomDialog;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

public class DialogUtil {
	private final String TAG = "DialogUtil";
	protected final Context mContext;
	protected WaitProgressDialog mWaitProgressDialog;
	protected TextProgressDialog mTextProgressDialog;
	protected CustomDialog mNormalErrorDialog;
	private boolean mFinished;
	/**
	 * Read once in the constructor and passed to the wait dialog, which uses it to choose its
	 * layout.
	 */
	private boolean degrade = false;

	public DialogUtil(Context context) {
		mContext = context;
		degrade = ZPDevice.isSimpleVersion(mContext);
	}

	public WaitProgressDialog getWaitProgressDialog() {
		return mWaitProgressDialog;
	}

	public TextProgressDialog getTextProgressDialog() {
		return mTextProgressDialog;
	}

	public void onDestroy() {
		// Once this flag is set, the next progress show or hide call is dropped and clears it
		// again.
		mFinished = true;
		if (mWaitProgressDialog != null) {
			mWaitProgressDialog.dismiss();
			mWaitProgressDialog = null;
		}
		if (mTextProgressDialog != null) {
			mTextProgressDialog.dismiss();
			mTextProgressDialog = null;
		}
		if (mNormalErrorDialog != null) {
			mNormalErrorDialog.dismiss();
			mNormalErrorDialog = null;
		}
	}

	public boolean isFinished() {
		return mFinished;
	}

	private void createWaitProgressDialog() {
		mWaitProgressDialog = new WaitProgressDialog(mContext, degrade);
		// On touch devices the wait dialog cannot be cancelled. On the "KKA" channel it closes on
		// an outside touch, and its window does not take key focus.
		if (SdkDelegateConfig.getRequestParamDelegate().isTouch(mContext)) {
			mWaitProgressDialog.setCancelable(false);
		}
		if (SdkDelegateConfig.getRequestParamDelegate().isThisChannel("KKA")){
			mWaitProgressDialog.setCanceledOnTouchOutside(true);
			Window window = mWaitProgressDialog.getWindow();
			window.getAttributes();
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	private void createTextProgressDialog() {
		mTextProgressDialog = new TextProgressDialog(mContext);
	}

	/**
	 * 显示或者销毁等待对话框
	 */
	public void onWaitProgressDialog(boolean pShowing) {
		Activity activity = (Activity) mContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// A finishing or destroyed activity, or a set mFinished flag, drops the request and
			// resets the flag to false.
			if (activity.isFinishing() || mFinished || activity.isDestroyed()) {
				mFinished = false;
				return;
			}
		} else {
			if (activity.isFinishing() || mFinished) {
				mFinished = false;
				return;
			}
		}
		if (mWaitProgressDialog == null) {
			createWaitProgressDialog();
		}
		// Showing an already visible dialog or hiding a hidden one returns early.
		if ((pShowing && mWaitProgressDialog.isShowing())
				|| (!pShowing && !mWaitProgressDialog.isShowing()))
			return;
		if (pShowing) {
			mWaitProgressDialog.show();
		} else {
			mWaitProgressDialog.dismiss();
		}

	}

	/**
	 * 显示或者销毁等待对话框
	 */
	public void onTextProgressDialog(CharSequence text, boolean pShowing) {
		Activity activity = (Activity) mContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity.isFinishing() || mFinished || activity.isDestroyed()) {
				mFinished = false;
				return;
			}
		} else {
			if (activity.isFinishing() || mFinished) {
				mFinished = false;
				return;
			}
		}
		if (mTextProgressDialog == null) {
			createTextProgressDialog();
		}
		// If the dialog is visible and should stay shown, only the text is updated. If it is
		// hidden and should show, the text is set and it is shown. If it is visible and should
		// hide, it is dismissed. If it is hidden and should stay hidden, nothing happens.
		if (pShowing && mTextProgressDialog.isShowing()) {
			mTextProgressDialog.setText(text);
		}else if(pShowing || mTextProgressDialog.isShowing()){
			if (pShowing) {
				mTextProgressDialog.setText(text);
				mTextProgressDialog.show();
			} else {
				mTextProgressDialog.dismiss();
			}
		}
	}

	/**
	 * 显示统一处理的失败回调对话框,带有点击OK按钮后消失的事件
	 * 
	 * @param message
	 *            错误提示文字
	 * @param onClickListener
	 *            确定操作
	 */
	public void showErrorDialog(String message,
								DialogInterface.OnClickListener onClickListener) {

		if (!TextUtils.isEmpty(message)) {
			// The previous error dialog is dismissed before it is replaced, so only one is tracked
			// at a time. An empty message shows nothing.
			if (mNormalErrorDialog != null) {
				mNormalErrorDialog.dismiss();
			}
			Activity activity = (Activity) mContext;
			if (!activity.isFinishing()) {
				mNormalErrorDialog = new CustomDialog.Builder(mContext)
						.setType(CustomDialog.Type.one_btn).setMessage(message)
						.setPositiveButton("确定", onClickListener).create();
				if (!activity.isFinishing()) {
					mNormalErrorDialog.show();
				}
			}
		}
	}

	public void showErrorDialog(String message,
                                  DialogInterface.OnClickListener onClickListener,
                                  DialogInterface.OnKeyListener onKeyListener) {

		if (!TextUtils.isEmpty(message)) {
			if (mNormalErrorDialog != null) {
				mNormalErrorDialog.dismiss();
			}
			Activity activity = (Activity) mContext;
			if (!activity.isFinishing()) {
				mNormalErrorDialog = new CustomDialog.Builder(mContext)
						.setType(CustomDialog.Type.one_btn).setMessage(message)
						.setPositiveButton("确定", onClickListener).create();
				// With no listener given, Back dismisses the dialog and consumes the key, and
				// every other key passes through.
				if (onKeyListener == null) {
					onKeyListener = new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if(keyCode == KeyEvent.KEYCODE_BACK){
								dialog.dismiss();
								return true;
							}
							return false;
						}
					};
				}
				mNormalErrorDialog.setOnKeyListener(onKeyListener);
				if (!activity.isFinishing()) {
					mNormalErrorDialog.show();
				}
			}
		}
	}

	/**
	 * 设置dialog是否可以被取消
	 */
	public void setProgressCancelable(boolean cancelable) {
		// This only affects dialogs that already exist; a dialog created later keeps the setup
		// from its create method.
		if (mWaitProgressDialog != null) {
			mWaitProgressDialog.setCancelable(cancelable);
		}
		if (mTextProgressDialog != null) {
			mTextProgressDialog.setCancelable(cancelable);
		}
		if (mNormalErrorDialog != null) {
			mNormalErrorDialog.setCancelable(cancelable);
		}
	}

}
