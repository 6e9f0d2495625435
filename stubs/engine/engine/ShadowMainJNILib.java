// Stand-in for the game's native engine, which is not part of this project: see README. It keeps
// what the app hands it in static fields for the tests to read; reset() clears them before each test.
package engine;

import com.evvolia.jp.gunbird2.MainJNILib;
import com.evvolia.jp.gunbird2.Methods;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MainJNILib.class)
public class ShadowMainJNILib {
	public static Methods jni;
	public static int width;
	public static int height;
	public static int frames;
	public static volatile boolean done;
	public static volatile int soundPolls;

	@Implementation
	protected static void nativeInit(Methods methods) {
		jni = methods;
	}

	@Implementation
	protected static void nativeResize(int w, int h) {
		width = w;
		height = h;
	}

	@Implementation
	protected static void nativeRender() {
		frames++;
	}

	@Implementation
	protected static void nativeDone() {
		done = true;
	}

	@Implementation
	protected static int nativeSound() {
		soundPolls++;
		return done ? 1 : 0;
	}

	public static void reset() {
		jni = null;
		width = height = frames = 0;
		done = false;
	}
}
