package com.talnomex.bicyclelock.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the five child views of one device row so getView can rebind without looking them up
 * again.
 */
class ViewHolder {
	ImageView stateImage;
	TextView nameText;
	TextView electricText;
	TextView linkedText;
	Button onButton;
}
