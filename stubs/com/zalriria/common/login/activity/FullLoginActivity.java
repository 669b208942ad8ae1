/*
 * Stand-in for the SDK's full-screen sign-in page: a plain screen built in code. Confirming signs
 * the one known user in through the shared session; confirming or leaving reports the outcome to
 * the listener handed over in RtEnv under KEY_LOGIN_LISTENER, once.
 */
package com.zalriria.common.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriria.common.login.listener.OnLoginListener;
import com.zalriria.tvbuildorder.util.RtEnv;

import backend.Session;

public class FullLoginActivity extends Activity {
    public static final String KEY_LOGIN_LISTENER = "key_dologin_resultlistener";
    public static final int ERROR_CANCELLED = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView account = new TextView(this);
        account.setText("登录账号：" + Session.DEFAULT_NICK);
        Button confirm = new Button(this);
        confirm.setText("确认登录");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.login(Session.DEFAULT_NICK);
                report(true);
                finish();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(false);
                finish();
            }
        });
        root.addView(account);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
        confirm.requestFocus();
    }

    @Override
    public void onBackPressed() {
        report(false);
        super.onBackPressed();
    }

    /** Takes the listener out of RtEnv, so a later sign-in does not report to it again. */
    private void report(boolean success) {
        Object listener = RtEnv.rmv(KEY_LOGIN_LISTENER);
        if (listener instanceof OnLoginListener) {
            if (success) {
                ((OnLoginListener) listener).onSuccess();
            } else {
                ((OnLoginListener) listener).onError(ERROR_CANCELLED, "login cancelled");
            }
        }
    }
}
