/*
 * Handles the confirm button of the unbind dialog by dismissing the dialog. It keeps the
 * long-click listener that created it.
 */
package com.talnomex.bicyclelock.adapter;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UnbindLongClickListener unbindListener;

	ConfirmClickListener(UnbindLongClickListener unbindListener) {
		this.unbindListener = unbindListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
