/*
 * Forwards the GL thread's renderer callbacks to the native engine. On each surface creation it
 * hands nativeInit the Methods object built in the constructor, then passes on size changes and
 * draws one frame per onDrawFrame.
 */
package com.evvolia.jp.gunbird2;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainRenderer implements GLSurfaceView.Renderer {

	public Methods jni;

	public MainRenderer(Context context) {
		jni = new Methods(context);
		jni.ThreadStart();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MainJNILib.nativeInit(jni);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		MainJNILib.nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		MainJNILib.nativeRender();
	}
}
