package com.talnomex.bicyclelock.adapter;

import android.content.DialogInterface;

/**
 * Negative button of the unbind dialog; its only action is closing the dialog.
 */
class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final UnbindLongClickListener unbindListener;

	CancelClickListener(UnbindLongClickListener unbindlongclicklistener) {
		unbindListener = unbindlongclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		return;
	}
}
