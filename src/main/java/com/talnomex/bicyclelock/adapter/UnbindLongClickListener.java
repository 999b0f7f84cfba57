package com.talnomex.bicyclelock.adapter;

import android.view.View;

import com.talnomex.bicyclelock.view.MessageDialogBuilder;

/**
 * On a long press of a device row, builds a confirmation dialog from the adapter's context with
 * confirm and cancel buttons, then shows it.
 */
class UnbindLongClickListener implements View.OnLongClickListener {
	final DeviceAdapter adapter;

	UnbindLongClickListener(DeviceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		MessageDialogBuilder builder = new MessageDialogBuilder(adapter.context);
		builder.setMessage("确定要解除绑定吗？");
		builder.setPositiveButton("确定", new ConfirmClickListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
