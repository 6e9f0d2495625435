// Stand-in for the game's native engine, which is not part of this project: see README. It keeps
// what the app hands it in static fields for the tests to read; reset() clears them before each test.
package engine;

import com.evvolia.jp.gunbird2.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {
	public static int agree;
	public static String chargePrices;
	public static int backCount;

	@Implementation
	protected static void setAgree(int n) {
		agree = n;
	}

	@Implementation
	protected static void setChargePrices(String prices) {
		chargePrices = prices;
	}

	@Implementation
	protected static void setBack() {
		backCount++;
	}

	public static void reset() {
		agree = 0;
		chargePrices = null;
		backCount = 0;
	}
}
