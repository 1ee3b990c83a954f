/*
 * Unity player activity that calls ConnectTracker.onStop each time Android stops it, before
 * Unity's own stop handling.
 */
package com.brarinex.connectsdk.unity;

import android.os.Bundle;

import com.brarinex.connectsdk.ConnectTracker;
import com.unity3d.player.UnityPlayerActivity;

public class ConnectTrackerActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		// Runs before super.onStop, so the tracker is told first.
		ConnectTracker.onStop();
		super.onStop();
	}
}
