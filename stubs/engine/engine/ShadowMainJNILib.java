// Stand-in for the game's native engine, which is not part of this project: see README. It keeps
// what the app hands it in static fields for the tests to read; reset() clears them before each test.
package engine;

import com.evvolia.jp.gunbird2.MainJNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MainJNILib.class)
public class ShadowMainJNILib {
	public static volatile boolean done;
	public static volatile int soundPolls;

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
		done = false;
	}
}
