package com.talnomex.bicyclelock.adapter;

import android.view.View;

import com.talnomex.bicyclelock.R;

class ToggleClickListener implements View.OnClickListener {
	final DeviceAdapter adapter;

	ToggleClickListener(DeviceAdapter deviceadapter, ViewHolder viewholder) {
		super();
		this.adapter = deviceadapter;
		holder = viewholder;
	}

	@Override
	public void onClick(View view) {
		// Flips adapter.isOn and swaps the icon: going to true shows ico_off, and going to false
		// shows ico_on.
		if (!adapter.isOn) {
			holder.onButton.setBackgroundResource(R.drawable.ico_off);
			adapter.isOn = true;
		} else {
			holder.onButton.setBackgroundResource(R.drawable.ico_on);
			adapter.isOn = false;
		}
	}

	private final ViewHolder holder;
}
