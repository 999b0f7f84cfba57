package com.talnomex.bicyclelock.adapter;

import android.view.View;

import com.talnomex.bicyclelock.R;

import java.util.Map;

class ToggleClickListener implements View.OnClickListener {
	final DeviceAdapter adapter;

	ToggleClickListener(DeviceAdapter adapter, ViewHolder holder, Map device) {
		this.adapter = adapter;
		this.holder = holder;
		this.device = device;
	}

	@Override
	public void onClick(View view) {
		// Flips this row's "ison" icon between ico_on and ico_off and keeps it in the row's map,
		// so a rebind shows it too.
		if (Integer.valueOf(R.drawable.ico_on).equals(device.get("ison"))) {
			holder.onButton.setBackgroundResource(R.drawable.ico_off);
			device.put("ison", R.drawable.ico_off);
		} else {
			holder.onButton.setBackgroundResource(R.drawable.ico_on);
			device.put("ison", R.drawable.ico_on);
		}
	}

	private final ViewHolder holder;
	private final Map device;
}
