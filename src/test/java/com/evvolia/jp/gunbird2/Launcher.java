/*
 * Launches the app through create, start and resume under Robolectric as a runnable entry point
 * rather than a check. It asserts nothing and prints what the shadow engine classes recorded.
 */
package com.evvolia.jp.gunbird2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.ShadowMainActivity;
import engine.ShadowMainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: does what Android does to launch the app. Run it with mvn -B test -Dtest=Launcher. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		// Sends Android log output to the console so the launch can be followed.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		// Runs the tasks posted to the main looper, such as the billing answers, before anything
		// is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MainActivity created and resumed, content view: " + controller.get().mainView);
		System.out.println("engine told of installed packages: " + ShadowMainView.installed);
		System.out.println("engine told of prices: " + ShadowMainActivity.chargePrices);
		controller.pause();
	}
}
