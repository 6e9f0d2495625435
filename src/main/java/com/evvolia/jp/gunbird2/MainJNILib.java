/*
 * Loads the native library "main" the first time the class is used, so every native call declared
 * below resolves against it.
 */
package com.evvolia.jp.gunbird2;

public class MainJNILib {

	static {
		System.loadLibrary("main");
	}

	public static native void nativeInit(Methods jni);
	public static native void nativeResize(int width, int height);
	public static native void nativeRender();
	public static native void nativeDone();
	public static native int nativeSound();
}
