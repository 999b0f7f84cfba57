/*
 * Dismisses the unbind confirmation dialog when its cancel button is pressed, whatever button
 * index is passed.
 */
package com.talnomex.bicyclelock.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UnbindLongClickListener unbindListener;

	CancelClickListener(UnbindLongClickListener unbindListener) {
		this.unbindListener = unbindListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
