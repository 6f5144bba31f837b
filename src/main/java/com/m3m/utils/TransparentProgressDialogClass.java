package com.m3m.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * The progress dialog BAL.showLoading shows, over a transparent window.
 */
public class TransparentProgressDialogClass extends ProgressBarDialog {

	public TransparentProgressDialogClass(Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
