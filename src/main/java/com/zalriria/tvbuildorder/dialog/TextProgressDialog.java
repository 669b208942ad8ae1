/*
 * Builds, in code and with no layout file, a dialog that holds a horizontal row of a spinner and a
 * white line of text; setText changes only that text.
 */
package com.zalriria.tvbuildorder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalriria.tvbuildorder.R;

/**
 * 带文字的等待进度Dialog: a spinner with a line of text beside it.
 */
public class TextProgressDialog extends Dialog {

	private final TextView mTextView;

	public TextProgressDialog(Context context) {
		super(context, R.style.garvotra_DialogNoTitleStyle);
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp converted to pixels and truncated: at density 2.0 this is 32 px, used on all four
		// sides and again as the gap before the text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setPadding(pad, 0, 0, 0);
		root.addView(mTextView);
		setContentView(root);
	}

	public void setText(CharSequence text) {
		mTextView.setText(text);
	}
}
