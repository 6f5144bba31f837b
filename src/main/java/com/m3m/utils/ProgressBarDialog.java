package com.m3m.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog that shows only a spinning progress bar while a request runs.
 */
public class ProgressBarDialog extends Dialog {

	public ProgressBarDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(new ProgressBar(context));
	}
}
