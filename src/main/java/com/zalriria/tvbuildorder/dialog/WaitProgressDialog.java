/*
 * A plain no-title dialog for the wait indicator, which chooses one of two layouts when it is
 * created.
 */
package com.zalriria.tvbuildorder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zalriria.tvbuildorder.R;

/**
 * 等待进度Dialog
 */
public class WaitProgressDialog extends Dialog {

	private boolean degrade=false; //是否降级

	
	public WaitProgressDialog(Context context) {
		super(context, R.style.garvotra_DialogNoTitleStyle);
	}

	public WaitProgressDialog(Context context,boolean degrade) {
		this(context);
		this.degrade = degrade;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The degrade flag only picks which layout gets inflated; nothing else in the dialog
		// changes with it.
		if(degrade){
			setContentView(R.layout.garvotra_dialog_wait_progress_de);
		}else {
			setContentView(R.layout.garvotra_dialog_wait_progress);
		}
	}

}
