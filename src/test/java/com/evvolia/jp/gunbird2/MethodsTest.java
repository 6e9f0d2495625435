/*
 * Checks Methods helpers: a glyph rendered into a 64×64 pixel buffer, font sizing by line height,
 * language indexes, country, version code and the one-time alert result.
 */
package com.evvolia.jp.gunbird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;

import engine.ShadowMethods;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

public class MethodsTest extends AppTestBase {

	@Test
	public void glyphIsDrawnWhiteOnBlackAndItsAdvanceReturned() {
		start();
		// renderFont returns a positive advance for A and passes updateFontTexture a buffer with
		// white glyph pixels on black.
		assertTrue(jni.renderFont('A') > 0);
		assertEquals(64 * 64, ShadowMethods.fontPixels.length);
		assertTrue(Arrays.stream(ShadowMethods.fontPixels).anyMatch(pixel -> pixel == Color.WHITE));
		jni.renderFont(' ');
		assertTrue(Arrays.stream(ShadowMethods.fontPixels).allMatch(pixel -> pixel == Color.BLACK));
	}

	@Test
	public void fontSizeKeepsTheLineWithinTheHeight() {
		Paint paint = new Paint();
		// The size must keep the line height within 40, while size + 2 no longer does. A limit of
		// 1 still gives 12.
		int size = Methods.fontTestXY("gjl", 40, 40, paint);
		paint.setTextSize(size);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		assertTrue((int) (metrics.descent - metrics.ascent) <= 40);
		paint.setTextSize(size + 2);
		metrics = paint.getFontMetrics();
		assertTrue((int) (metrics.descent - metrics.ascent) > 40);
		assertEquals(12, Methods.fontTestXY("gjl", 40, 1, paint));
	}

	@Test
	public void languageIndexFollowsTheRules() {
		start();
		String[] tags = {"ja-JP", "ko-KR", "zh-Hans-HK", "zh-Hant-CN", "zh-CN", "zh-TW", "de-DE", "hi-IN", "sv-SE"};
		// Each row holds the expected GetLanguageDefault and GetLanguageM for one tag. zh-Hans-HK
		// matches zh-CN and zh-Hant-CN matches zh-TW, so the script outweighs the region.
		int[][] indexes = {{0, 0}, {2, 2}, {3, 3}, {4, 4}, {3, 3}, {4, 4}, {1, 5}, {1, 15}, {1, 1}};
		for (int i = 0; i < tags.length; i++) {
			Locale.setDefault(Locale.forLanguageTag(tags[i]));
			assertEquals(tags[i], indexes[i][0], jni.GetLanguageDefault());
			assertEquals(tags[i], indexes[i][1], jni.GetLanguageM());
		}
		assertEquals("sv_SE", jni.getLanguage());
	}

	@Test
	public void countryAndVersionCode() {
		start();
		shadowOf(activity.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("jp");
		assertEquals("jp", jni.getCountry());
		assertEquals(1, jni.getVersionCode());
	}

	@Test
	public void alertResultIsHandedOutOnce() {
		start();
		// The handler must hold message 40. getAlertResult reads -2 until alert_result is set,
		// returns the set value once, and then reads -1.
		jni.alert_message(40);
		assertTrue(activity.handler.hasMessages(40));
		assertEquals(-2, jni.getAlertResult());
		jni.alert_result = 1;
		assertEquals(1, jni.getAlertResult());
		assertEquals(-1, jni.getAlertResult());
	}
}
