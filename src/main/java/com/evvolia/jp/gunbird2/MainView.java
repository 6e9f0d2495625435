/*
 * A GL surface that draws through its MainRenderer. keyState and idleCount are static, so every
 * instance and other classes share one input state.
 */
package com.evvolia.jp.gunbird2;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MainView extends GLSurfaceView {

	public static int keyState = 0;
	public static int idleCount = 0;

	public MainRenderer renderer;

	public MainView(Context context) {
		super(context);
		renderer = new MainRenderer(context);
		setRenderer(renderer);
	}

	public static native String NativeJumpPackageName(int index);
	public static native void NativeInstallPackage(String packageName);
}
