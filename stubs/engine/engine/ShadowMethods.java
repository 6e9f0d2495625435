// Stand-in for the game's native engine, which is not part of this project: see README. It keeps
// what the app hands it in static fields for the tests to read; reset() clears them before each test.
package engine;

import com.evvolia.jp.gunbird2.Methods;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Methods.class)
public class ShadowMethods {
	public static int[] fontPixels;

	@Implementation
	protected static void updateFontTexture(int[] pixelBuffer) {
		fontPixels = pixelBuffer.clone();
	}

	public static void reset() {
		fontPixels = null;
	}
}
