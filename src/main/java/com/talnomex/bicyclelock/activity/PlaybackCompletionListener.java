/*
 * Rewinds a finished MediaPlayer to position 0, so that its next start plays from the beginning.
 */
package com.talnomex.bicyclelock.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	
	final CaptureActivity activity;

	PlaybackCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
