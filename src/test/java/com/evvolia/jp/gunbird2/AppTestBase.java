package com.evvolia.jp.gunbird2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvolia.jp.gunbird2.payment.PaymentManager;

import engine.ShadowMainActivity;
import engine.ShadowMainJNILib;
import engine.ShadowMainView;
import engine.ShadowMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Builds MainActivity as Android does; a test may fill the stand-ins before it calls start(). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	Methods jni;

	@Before
	public void build() {
		ShadowMainActivity.reset();
		ShadowMethods.reset();
		ShadowMainView.reset();
		ShadowMainJNILib.reset();
		controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
	}

	void start() {
		controller.setup();
		jni = activity.mainView.renderer.jni;
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// What onDestroy does before it exits the process, which a test can't let it do.
	@After
	public void endBilling() {
		if (PaymentManager.initialized) {
			PaymentManager.getInstance(activity).destroy();
		}
	}
}
