/*
 * Handles messages for DeviceActivity. A what-0 message shows a fixed success toast, and a what-1
 * message shows the message's string as a toast. Every message then redraws the needle.
 */
package com.talnomex.bicyclelock.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

class DeviceHandler extends Handler{
	
	final DeviceActivity activity;
	
	DeviceHandler(final DeviceActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("==DeviceActivity0==",msg.what+"");
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "连接成功！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// The start and end angles are both needleAngle, so with fillAfter the needle rests at
		// that angle about its centre. For example, a needleAngle of 30 holds it at 30 degrees.
		RotateAnimation animation = new RotateAnimation(activity.needleAngle, activity.needleAngle,
				RotateAnimation.RELATIVE_TO_SELF,0.5f, 
				RotateAnimation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		activity.needleView.startAnimation(animation);
	}
}
