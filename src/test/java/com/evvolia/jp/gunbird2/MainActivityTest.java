/*
 * Drives MainActivity through the Methods object and its Android callbacks, then checks the
 * effects in Robolectric shadows and in the engine shadows' static records. The areas covered are
 * shell setup, the key and gamepad bits in MainView.keyState, the sound thread, quitting, the
 * agreement round trip, links and sharing. Each test calls start() first.
 */
package com.evvolia.jp.gunbird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evvolia.jp.gunbird2.payment.PaymentManager;

import engine.ShadowMainActivity;
import engine.ShadowMainJNILib;
import engine.ShadowMainView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startSetsUpTheShellAndReportsOwnPackages() {
		// Installs two extra packages before start() so the scan at start-up sees them. The
		// asserts expect the first package and the app itself to reach NativeInstallPackage, and
		// the second not.
		for (String name : new String[] {"jp.evvolia.other", "com.example.game"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		start();
		assertSame(activity.mainView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertNotNull(activity.googleApiClient);
		assertNotNull(MainActivity.analytics);
		assertTrue(PaymentManager.initialized);
		// Both ad flags read 1, the value PlayServicesTest reads before an ad is shown.
		assertEquals(1, jni.getStitialFlag());
		assertEquals(1, jni.getMoveFlag());
		assertTrue(ShadowMainView.installed.contains("jp.evvolia.other"));
		assertTrue(ShadowMainView.installed.contains(activity.getPackageName()));
		assertFalse(ShadowMainView.installed.contains("com.example.game"));
	}

	@Test
	public void keysSetAndClearTheirBits() {
		start();
		// keyState is static and outlives earlier tests, so it is cleared first.
		MainView.keyState = 0;
		// Each pair is an Android key code and the keyState bit it sets. Codes 19 to 22 are the
		// d-pad, and 96 to 108 are gamepad buttons.
		int[][] keys = {{19, 0x10}, {22, 0x20}, {20, 0x40}, {21, 0x80}, {97, 0x1000}, {100, 0x2000}, {99, 0x4000}, {96, 0x8000}, {108, 0x8}};
		for (int[] key : keys) {
			MainView.idleCount = 5;
			assertTrue(activity.onKeyDown(key[0], new KeyEvent(KeyEvent.ACTION_DOWN, key[0])));
			assertEquals(key[1], MainView.keyState);
			assertEquals(0, MainView.idleCount);
			// Releasing a key clears only its own bit, so the state returns to 0.
			assertTrue(activity.onKeyUp(key[0], new KeyEvent(KeyEvent.ACTION_UP, key[0])));
			assertEquals(0, MainView.keyState);
		}
		// Keys outside the table are not consumed and leave keyState unchanged.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(0, MainView.keyState);
		// Back is not consumed, yet setBack still runs once.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, ShadowMainActivity.backCount);
	}

	/**
	 * Builds a one-pointer joystick MOVE event that carries the given hat and stick axes.
	 */
	private static MotionEvent gamepad(float hatX, float hatY, float stickX, float stickY) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, hatY);
		coords.setAxisValue(MotionEvent.AXIS_X, stickX);
		coords.setAxisValue(MotionEvent.AXIS_Y, stickY);
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
				new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	@Test
	public void gamepadPassesOnlyChangesOfHatOrStick() {
		start();
		MainView.keyState = 0;
		// The held key's bit 0x20 survives every motion below.
		activity.onKeyDown(22, new KeyEvent(KeyEvent.ACTION_DOWN, 22));
		// A hat X of -1 sets 0x80, the same bit key 21 sets.
		activity.onGenericMotionEvent(gamepad(-1, 0, 0, 0));
		assertEquals(0x20 | 0x80, MainView.keyState);
		// With the hat at rest, a stick Y of -1 gives 0x10, and the hat's 0x80 is cleared.
		activity.onGenericMotionEvent(gamepad(0, 0, 0, -1));
		assertEquals(0x20 | 0x10, MainView.keyState);
		// Only the hat changed, so its Y of 1 gives 0x40 and the unchanged stick's 0x10 is
		// dropped.
		activity.onGenericMotionEvent(gamepad(0, 1, 0, -1));
		assertEquals(0x20 | 0x40, MainView.keyState);
		activity.onGenericMotionEvent(gamepad(0, 0, 0, 0));
		assertEquals(0x20, MainView.keyState);
	}

	@Test
	public void soundThreadPollsUntilTheEngineIsDone() throws InterruptedException {
		start();
		// The shadow counts nativeSound calls, so a rising count shows the thread is alive. Once
		// nativeDone makes the call return 1, the count must stop rising.
		int polls = ShadowMainJNILib.soundPolls;
		Thread.sleep(100);
		assertTrue(ShadowMainJNILib.soundPolls > polls);
		MainJNILib.nativeDone();
		// The pause lets a poll already under way finish before the count is read.
		Thread.sleep(50);
		polls = ShadowMainJNILib.soundPolls;
		Thread.sleep(100);
		assertEquals(polls, ShadowMainJNILib.soundPolls);
	}

	@Test
	public void quitFinishesAndTellsTheEngine() {
		start();
		// The engine is told only at pause, not when the activity starts finishing.
		jni.goFinish();
		idle();
		assertTrue(activity.isFinishing());
		assertFalse(ShadowMainJNILib.done);
		controller.pause();
		assertTrue(ShadowMainJNILib.done);
	}

	/**
	 * Runs one agreement round trip. dispAgree must start AgreeActivity for request 1, the given
	 * button is clicked there, and its result code goes back to the activity.
	 */
	private void answerAgreement(int button) {
		jni.dispAgree();
		idle();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class, started.intent).setup().get();
		agree.findViewById(button).performClick();
		assertTrue(agree.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(agree).getResultCode(), null);
	}

	@Test
	public void agreementReachesTheEngineOrFinishes() {
		start();
		// Agreeing sends 1 through setAgree and keeps the app running. Disagreeing finishes it.
		answerAgreement(R.id.agree);
		assertEquals(1, ShadowMainActivity.agree);
		assertFalse(activity.isFinishing());
		answerAgreement(R.id.disagree);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksOpenTheirAddresses() {
		start();
		String developer = "play.google.com/store/apps/dev?id=0000000000000000000";
		// Gives the package manager an activity for the http form of the developer page before the
		// link calls run.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + developer)), browser);
		jni.goOpenUrl(1);
		jni.goOpenUrl(11);
		jni.goMarketApp(0);
		jni.openUrl("https://example.com/news");
		jni.jumpStore();
		jni.goGoogleEvvolia();
		idle();
		List<String> opened = new ArrayList<>(); // the last started comes first
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			opened.add(intent.getDataString());
		}
		// Read bottom-up, these are the addresses of the calls in order. goOpenUrl(1) and
		// goOpenUrl(11) open two fixed pages, goMarketApp(0) the market page of the first reported
		// package, and openUrl its argument. jumpStore opens the https form of the developer page
		// and goGoogleEvvolia the http form.
		assertEquals(Arrays.asList("http://" + developer, "https://" + developer, "https://example.com/news",
				"market://details?id=" + ShadowMainView.installed.get(0),
				"https://policy.example/personal?game=com.evvolia.jp.gunbird2&lang=ko&os=aos",
				"https://support.example/hc/en-us"), opened);
	}

	@Test
	public void shareOffersTheStoreLink() {
		start();
		// goShare must wrap an ACTION_SEND in a chooser titled "Share via", whose text carries the
		// app's store page.
		jni.goShare();
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("Game", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\n\nhttps://play.google.com/store/apps/details?id=com.evvolia.jp.gunbird2\n",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
