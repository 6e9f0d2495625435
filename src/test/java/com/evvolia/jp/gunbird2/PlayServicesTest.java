/*
 * Tests the Play Games client through sign-in, sign-out, stop and start, and connection failure
 * with its resolution. It also covers the leaderboard and achievement screens and both ad kinds,
 * each triggered by Methods calls.
 */
package com.evvolia.jp.gunbird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PlayServicesTest extends AppTestBase {

	@Test
	public void signInAndOut() {
		start();
		// After signing in, both the connection state and the sign-in result read 1.
		jni.signGooglePlay(1);
		idle();
		assertTrue(activity.googleApiClient.isConnected());
		assertEquals(1, jni.isConnectGooglePlay());
		assertEquals(1, jni.getResultSignGooglePlay());
		// Stop disconnects, and start connects again.
		controller.pause().stop();
		assertFalse(activity.googleApiClient.isConnected());
		controller.start();
		idle();
		assertTrue(activity.googleApiClient.isConnected());
		// A suspended connection sets the sign-in result to -1.
		activity.onConnectionSuspended(1);
		assertEquals(-1, jni.getResultSignGooglePlay());
		// Signing out gives connection 0 and result 1.
		jni.signGooglePlay(0);
		idle();
		assertFalse(activity.googleApiClient.isConnected());
		assertEquals(0, jni.isConnectGooglePlay());
		assertEquals(1, jni.getResultSignGooglePlay());
	}

	@Test
	public void failedConnectionStartsItsResolution() {
		start();
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
		// Code 4 (SIGN_IN_REQUIRED) with a resolution sets the connection state to -1 and launches
		// the resolution for request 1001.
		activity.onConnectionFailed(new ConnectionResult(4, resolution));
		assertEquals(-1, jni.isConnectGooglePlay());
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// A cancelled resolution leaves the client disconnected with result 1. An OK one connects,
		// and that connection survives a stop and start.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals(1, jni.getResultSignGooglePlay());
		assertFalse(activity.googleApiClient.isConnected());
		activity.onActivityResult(1001, Activity.RESULT_OK, null);
		idle();
		assertTrue(activity.googleApiClient.isConnected());
		controller.pause().stop().start();
		idle();
		assertTrue(activity.googleApiClient.isConnected());
	}

	@Test
	public void failedResolutionConnectsAgain() {
		start();
		// If launching the resolution throws, the activity connects again instead.
		shadowOf(activity).setThrowIntentSenderException(true);
		activity.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE)));
		idle();
		assertTrue(activity.googleApiClient.isConnected());
	}

	@Test
	public void leaderboardOpensAfterConnectingAndTakesScores() {
		start();
		// The screen opens for request 1002 without a prior sign-in, and its result code 7 becomes
		// the sign-out flag.
		jni.openLeaderBoard(0);
		idle();
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1002, screen.requestCode);
		shadowOf(activity).receiveResult(screen.intent, 7, null);
		assertEquals(7, jni.getSignOutFlag());
		jni.postHighScore(0, 300);
		jni.postHighScore(0, 500);
		idle();
		assertEquals(Long.valueOf(500), Games.Leaderboards.scores.get("YOUR_LEADERBOARD_ID"));
	}

	@Test
	public void achievementsOpenAndUnlock() {
		start();
		jni.signGooglePlay(1);
		idle();
		// After sign-in, the achievement screen opens for request 1003 and achievement 0 is
		// unlocked.
		jni.openAchievement();
		jni.unlockAchievement(0);
		idle();
		assertEquals(1003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_ID"));
	}

	@Test
	public void interstitialShowsThenReloads() {
		start();
		assertEquals(1, jni.getStitialFlag());
		// The end flag is 1 at once. After one main-looper task it is 0 and the interstitial flag
		// is 2, and idling brings that flag back to 1.
		jni.dispFullAd();
		assertEquals(1, jni.getAdFullAdEnd());
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(0, jni.getAdFullAdEnd());
		assertEquals(2, jni.getStitialFlag());
		idle();
		assertEquals(1, jni.getStitialFlag());
		// With an empty unit id the reload fails: the flag stays 2 and no ad is kept.
		activity.interstitialAdUnitId = "";
		activity.reloadInterstitialAd();
		idle();
		assertEquals(2, jni.getStitialFlag());
		assertNull(activity.interstitialAd);
	}

	@Test
	public void rewardedAdGivesItsRewardThenReloads() {
		start();
		assertEquals(1, jni.getMoveFlag());
		// The reward flag turns 1 and the move flag 2, and setLoadMove brings the move flag back
		// to 1.
		jni.dispFullMove();
		idle();
		assertEquals(1, jni.getRewardGetFlag());
		assertEquals(2, jni.getMoveFlag());
		assertEquals(0, jni.getMoveFullAdEnd());
		jni.setLoadMove();
		idle();
		assertEquals(1, jni.getMoveFlag());
	}
}
