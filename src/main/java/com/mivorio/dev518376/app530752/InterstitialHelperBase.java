/*
 * Holds static state shared with a nested receiver: a paused flag, a captured item, the receiver
 * and a local broadcast manager. On a matching broadcast whose state is Paused, while the flag is
 * set, the receiver stores the parcelable item and clears the flag.
 */
package com.mivorio.dev518376.app530752;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	static boolean paused;
	static AudioItem pausedItem;
	static AudioServiceReceiver receiver;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				String action = intent.getAction();
				if(action != null && "".equals(action)) {
					String playbackState = intent.getStringExtra("");
					// Enum valueOf throws if the extra is null or names no PlaybackState constant.
					switch(AudioPlayback.PlaybackState.valueOf(playbackState)) {
						case Paused:
							if(InterstitialHelperBase.paused) {
								InterstitialHelperBase.pausedItem = intent.getParcelableExtra("");
								InterstitialHelperBase.paused = false;
							}
							return;
						default:
							return;
					}
				}
			}

		}
	}
}
