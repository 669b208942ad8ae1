/*
 * Base screen that owns a dialog helper and reports page visits to an analytics delegate. The
 * helper is created in onCreate and released in onDestroy, and the dialog wrappers below do
 * nothing when it is null. onResume calls enterUT, which records the subclass page name and
 * reports the page as shown. onPause calls exitUT, which sends the page properties and then
 * reports the page as gone. exitUT relies on the name stored by enterUT, so nothing is reported on
 * pause until a resume has set a non-empty name.
 */
package com.zalriria.tvbuildorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalriria.tvbuildorder.dialog.DialogUtil;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {
    /** 类名 */
    private static String TAG = BaseActivity.class.getSimpleName();
    /** 当前类名@hashCode，用以区别不同的对象打印的信息 */
    protected final String OBJ = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    /**
     * Refreshed by enterUT on every resume; exitUT skips reporting while it is empty.
     */
    protected String mPageName;

    protected DialogUtil mDialogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every dialog wrapper below goes through this helper.
        mDialogUtil = new DialogUtil(this);
    }

    public void showNoAddressDlg() {
        String message = getResources().getString(R.string.garvotra_full_no_address);
        showErrorDialog(message, true);
    }


    public void onTextProgressDialog(CharSequence text, boolean show) {
        if (mDialogUtil != null) {
            mDialogUtil.onTextProgressDialog(text, show);
        }
    }

    public void onWaitProgressDialog(boolean show) {
        onWaitProgressDialog(show, false);
    }

    /**
     * When isCancelFinishActivity is true, the first Back press (repeat count 0) dismisses the
     * wait dialog and finishes the activity; otherwise Back is left to the dialog.
     */
    public void onWaitProgressDialog(boolean show, final boolean isCancelFinishActivity) {
        if (mDialogUtil != null) {
            mDialogUtil.onWaitProgressDialog(show);
            // The key listener is attached only if the helper exposes a dialog instance after the
            // show or hide call.
            if (mDialogUtil.getWaitProgressDialog() != null) {
                mDialogUtil.getWaitProgressDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (isCancelFinishActivity && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dialog.dismiss();
                            finish();
                        }
                        // Returning false lets the dialog still run its own key handling, even
                        // after a Back press that finished the activity.
                        return false;
                    }
                });
            }

        }
    }

    /**
     * The button and the Back key act the same way: each dismisses the dialog and, if
     * isFinishActivity is true, finishes the activity.
     */
    public void showErrorDialog(String message, final boolean isFinishActivity) {
        if (mDialogUtil != null) {
            mDialogUtil.showErrorDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (isFinishActivity) {
                        finish();
                    }
                }
            }, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        if (isFinishActivity) {
                            finish();
                        }
                        // Back is consumed here, so the dialog's default cancel does not also run.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void toast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogUtil != null) {
            // Runs after super.onDestroy so the helper can close any dialog still attached to this
            // activity.
            mDialogUtil.onDestroy();
        }
    }

    public Map<String, String> getPageProperties() {

        // Starts from an empty map that holds only the delegate's common parameters; subclasses
        // can override this to add page-specific entries.
        return SdkDelegateConfig.getAnalyticDelegate().fillCommonParams(new HashMap<String, String>());
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterUT();
    }

    public abstract String getPageName();

    /**
     * While isTbs is true, an empty or null page name makes onResume throw
     * IllegalArgumentException.
     */
    public void enterUT() {
        if (isTbs()) {
            mPageName = getPageName();
            if (TextUtils.isEmpty(mPageName)) {
                throw new IllegalArgumentException("The PageName was null and TBS is open");
            }
            // The page name is passed as both arguments.
            SdkDelegateConfig.getUtDelegate().utPageAppear(mPageName, mPageName);
            TvBuyLog.i(TAG, OBJ + ".enterUT end mPageName=" + mPageName);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        exitUT();
    }

    public void exitUT() {
        // Any Throwable from the delegates is printed and swallowed, so onPause always completes.
        try {
            if (isTbs() && !TextUtils.isEmpty(mPageName)) {
                SdkDelegateConfig.getUtDelegate().utUpdatePageProperties(mPageName, getPageProperties());
                SdkDelegateConfig.getUtDelegate().pageDisAppear(mPageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true here, so reporting is on unless a subclass overrides this.
     */
    protected boolean isTbs() {
        return true;
    }


}
