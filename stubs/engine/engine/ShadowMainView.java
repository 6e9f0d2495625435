// Stand-in for the game's native engine, which is not part of this project: see README. It keeps
// what the app hands it in static fields for the tests to read; reset() clears them before each test.
package engine;

import com.evvolia.jp.gunbird2.MainView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

@Implements(MainView.class)
public class ShadowMainView extends ShadowGLSurfaceView {
	public static final List<String> installed = new ArrayList<>();

	@Implementation
	protected static void NativeInstallPackage(String packageName) {
		installed.add(packageName);
	}

	@Implementation
	protected static String NativeJumpPackageName(int index) {
		return index < installed.size() ? installed.get(index) : null;
	}

	public static void reset() {
		installed.clear();
	}
}
