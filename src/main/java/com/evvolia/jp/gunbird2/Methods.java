/*
 * Connects the game's native code with the Android app side. Most calls post a Handler message to
 * mainHandler with a fixed code and integer arguments. The app side later reports results through
 * the setters, and the native side reads them back by polling the getters. It also draws single
 * characters into a 64x64 offscreen bitmap and passes the pixels to native updateFontTexture, and
 * it maps the device locale to integer language codes. setMainHandler must run before any posting
 * method, because until then mainHandler is null.
 */
package com.evvolia.jp.gunbird2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class Methods {

	private Handler mainHandler;
	/**
	 * This is static, so each new instance replaces the context used by every instance, including
	 * by getCountry and getVersionCode.
	 */
	public static Context m_context;

	private int adFlag = 0;
	private int moveFlag = 0;
	private int move_end_flag = 0;
	private int stitial_end_flag = 0;
	private int reward_get_flag = 0;

	private Paint paint = null;
	private Bitmap scratch = null;
	private Canvas offscreen = null;

	public static final int MIN_FONT_SIZE = 2;
	public static final int MAX_FONT_SIZE = 64;

	private int mIsPremiumItemCode = 0;

	public Methods(Context c) {
		m_context = c;

		// オフスクリーンバッファを初期化
		setOffscreenBitmap();
	
		// -1 means no alert is pending; alert_message sets -2 while waiting for a reply, and a
		// reply is any value of 0 or more.
		alert_result = -1;

		PrintDebugString(Build.MODEL);
	}
	// オフスクリーンバッファを初期化
	public void setOffscreenBitmap() {
		// Bitmapを作成
		scratch = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// Canvasを作成
		offscreen = new Canvas();
		// Canvasのターゲットにscratchを設定
		offscreen.setBitmap(scratch);

		int size;

		// Paintを作成
		paint = new Paint();
		paint.setAntiAlias(true);

		// フォントサイズを取得
		String test = "ｇｊｌgjl"+"\u212b"+"＿「」";
		// This tests against a 40 px box, so the paint gets the largest even size from 64 down
		// whose ascent plus descent fits 40 px.
		size = Methods.fontTestXY(test, 40, 40, paint);
		paint.setTextSize(size);

		// テキストの色を設定
		paint.setColor(Color.WHITE);
	}

	private int connect_googleplay = 0;
	public void setConnectGooglePlay(int i){
		connect_googleplay = i;
	}
	public int isConnectGooglePlay(){
		return connect_googleplay;
	}

	private int result_googleplay = 0;
	public void signGooglePlay(int type){
		result_googleplay = 0;
		// The message code depends on type: type 0 posts 13, type 1 posts 12. The result is reset
		// first so a poll reads 0 until setResultSignGooglePlay reports.
		mainHandler.sendMessage(mainHandler.obtainMessage(13-type, 0, 0));
	}
	public void setResultSignGooglePlay(int type){
		result_googleplay = type;
	}
	public int getResultSignGooglePlay(){
		return result_googleplay;
	}


	//認証状態
	private int mSignOutFlag = 0;
	public void setSignOutFlag(int flag){
		mSignOutFlag = flag;
	}
	public int getSignOutFlag(){
		return mSignOutFlag;
	}
	public void setMoveFlag(int flag){
		move_end_flag = flag;
	}
	public int getMoveFlag(){
		return move_end_flag;
	}
	public void setStitialFlag(int flag){
		stitial_end_flag = flag;
	}
	public int getStitialFlag(){
		return stitial_end_flag;
	}
	public void setRewardGetFlag(int flag){
		reward_get_flag = flag;
	}
	public int getRewardGetFlag(){
		return reward_get_flag;
	}

	public void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	/**
	 * A background thread polls nativeSound every 15 ms until it returns nonzero. An interrupt is
	 * only printed, and the loop carries on.
	 */
	public void ThreadStart(){
		new Thread(new Runnable(){
			@Override
			public void run(){
				while(MainJNILib.nativeSound() == 0){
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// アプリ情報をセーブ・リストア
	public Bundle saveState(Bundle map) {
		return map;
	}
	public void restoreState(Bundle map) {
	}

	public void openUrl(String url) {
		mainHandler.sendMessage(mainHandler.obtainMessage(23, url));
	}

	public void openLeaderBoard(int boardIndex) {
		mainHandler.sendMessage(mainHandler.obtainMessage(0, boardIndex, 0));
	}

	public void postHighScore(int boardIndex, int highScore) {
		mainHandler.sendMessage(mainHandler.obtainMessage(1, boardIndex, highScore));
	}

	public void openAchievement() {
		mainHandler.sendMessage(mainHandler.obtainMessage(2, 0, 0));
	}

	public void unlockAchievement(int achievementIndex) {
		mainHandler.sendMessage(mainHandler.obtainMessage(3, achievementIndex, 0));
	}

	public void jumpStore() {
		mainHandler.sendMessage(mainHandler.obtainMessage(8, 0,0));
	}

	public String getCountry() {
		TelephonyManager tel = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
		return tel.getNetworkCountryIso();
	}

	/**
	 * Sizes 64, 62, down to 4 are tried, and the first whose height fits is returned. Size 2 is
	 * never tested. If nothing fits, bestSize stays at MIN_FONT_SIZE and 12 is returned instead.
	 */
	public static final int fontTestXY(String testDigits, int width, int height, Paint paint) {
		int currentSize = MAX_FONT_SIZE;
		int bestSize = MIN_FONT_SIZE;

		while (currentSize > MIN_FONT_SIZE) {
			paint.setTextSize(currentSize);

			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Ascent is negative above the baseline, so its absolute value plus descent gives the
			// full line height, cut to an int.
			int fontHeight = (int)(fontMetrics.descent + Math.abs(fontMetrics.ascent));
			if (height >= fontHeight) {
				bestSize = currentSize;
				break;
			}
			currentSize -= 2;
		}
		if (bestSize == MIN_FONT_SIZE) bestSize = 12;
		return bestSize;
	}

	public int getVersionCode() {
		PackageManager pmanager = m_context.getPackageManager();
		int versionCode = 0;
		try {
			// If the package name is not found, the trace is printed and 0 is returned.
			versionCode = pmanager.getPackageInfo(m_context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * One buffer is reused by every renderFont call: 4096 ARGB ints, row by row, with a stride of
	 * 64.
	 */
	public int[] bi = new int[64*64];
	public int renderFont(char charCode) {
		String text = String.valueOf(charCode);

		// Canvasをクリア
		offscreen.drawColor(Color.BLACK);

		Paint.FontMetrics fm = paint.getFontMetrics();

		// The baseline sits at -ascent, so the top of the glyph lands on row 0 at x 0. The return
		// value is the advance width, cut to an int.
		offscreen.drawText(text, 0, -fm.ascent, paint);

		// Bitmapのピクセル配列を取得
		scratch.getPixels(bi, 0, 64, 0, 0, 64, 64);
		// フォントテクスチャに設定
		updateFontTexture(bi);

		return (int)paint.measureText(text);
	}

	public String getLanguage(){
		return Locale.getDefault().toString();
	}

	public int getIsPremiumItemCodeUser(){
		return mIsPremiumItemCode;
	}
	public void setIsPremiumItemCodeUser(int type){
		mIsPremiumItemCode = type;
	}
	public void initIsPremiumItemCodeUser(){
		mIsPremiumItemCode = 0;
	}

	public void doCharge(int type){
		mainHandler.sendMessage(mainHandler.obtainMessage(24, type, 0));
	}

	public void goShare() {
		mainHandler.sendMessage(mainHandler.obtainMessage(25, 0, 0));
	}

	public void dispAgree() {
		mainHandler.sendMessage(mainHandler.obtainMessage(20, 0, 0));
	}

	public void dispHalfAd() {
		mainHandler.sendMessage(mainHandler.obtainMessage(5, 0, 0));
	}
	public void dispFullAd() {
		// The end flag is cleared and adFlag set to 1 before posting. The caller can then poll
		// getAdFullAdEnd until AdFullAdEnd sets it back to 0.
		adFlag = 1;
		stitial_end_flag = 0;
		mainHandler.sendMessage(mainHandler.obtainMessage(6, 0, 0));
	}
	public void dispFullMove() {
		// The reward flag is cleared before the video is requested, so a reward from an earlier
		// run is not read again. moveFlag stays 1 until MoveFullAdEnd.
		reward_get_flag = 0;
		moveFlag = 1;
		mainHandler.sendMessage(mainHandler.obtainMessage(28, 0, 0));
	}

	public void setLoadMove() {
		mainHandler.sendMessage(mainHandler.obtainMessage(29, 0, 0));
	}
	
	public int getAdFullAdEnd() {
		return adFlag;
	}
	public void AdFullAdEnd() {
		adFlag = 0;
	}
	public int getMoveFullAdEnd() {
		return moveFlag;
	}
	public void MoveFullAdEnd() {
		moveFlag = 0;
	}
	public void goFinish(){
		mainHandler.sendMessage(mainHandler.obtainMessage(26, 0, 0));
	}

	public void goGoogleEvvolia() {
		mainHandler.sendMessage(mainHandler.obtainMessage(21, 0, 0));
	}

	public void goOpenUrl(int index) {
		mainHandler.sendMessage(mainHandler.obtainMessage(27, index, 0));
	}

	public void goMarketApp(int index) {
		mainHandler.sendMessage(mainHandler.obtainMessage(22, index, 0));
	}

	public int alert_result;
	public void alert_message(int value){
		alert_result = -2;
		// value becomes the message's what code, with no arguments.
		mainHandler.sendMessage(mainHandler.obtainMessage(value));
	}
	public int getAlertResult(){
		// A reply is handed out only once, and the field goes back to -1. While waiting, -2 is
		// returned, and -1 when idle.
		if(alert_result >= 0){
			int type = alert_result;
			alert_result = -1;
			return type;
		}else{
			return alert_result;
		}
	}


	public static final void PrintDebugString(String str){
		// Logs at info level with an empty tag.
		Log.i("",str);
	}


	/**
	 * Returns 0 for ja, 2 for ko, 3 for Simplified Chinese, 4 for Traditional Chinese and 1 for
	 * anything else. From API 24 the first LocaleList entry gives language and country. The script
	 * test still reads Locale.getDefault().toString(): "zh_TW_#Hant" gives 4. A "zh" with no
	 * script gives 3 for country CN and 4 otherwise, e.g. HK.
	 */
	public int GetLanguageDefault(){

		Locale locale = Locale.getDefault();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList langList = LocaleList.getDefault();
			locale = langList.get(0);
		}
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String langWithCountry = Locale.getDefault().toString();

		int lang = 1;
		if(language.equals("ja")){
			lang = 0;
		}
		else if(language.equals("ko")){
			lang = 2;
		}
		else if(language.equals("zh")){
			lang = 3;
			if(langWithCountry.contains("Hans")){
				lang = 3;
			}else if(langWithCountry.contains("Hant")){
				lang = 4;
			}else{
				if(country.equals("CN")) {
					lang = 3;	
				} else {
					lang = 4;
				}
			}
		}else{
			lang = 1;	
		}

		return lang;
	}


	/**
	 * Uses the same Chinese and first-locale rules as GetLanguageDefault, but adds codes 5 to 15
	 * for the further language tags listed. Any other tag falls back to 1.
	 */
	public int GetLanguageM(){

		Locale locale = Locale.getDefault();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList langList = LocaleList.getDefault();
			locale = langList.get(0);
		}
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String langWithCountry = Locale.getDefault().toString();

		int lang = 1;
		if(language.equals("ja")){
			lang = 0;
		}
		else if(language.equals("ko")){
			lang = 2;
		}
		else if(language.equals("zh")){
			lang = 3;
			if(langWithCountry.contains("Hans")){
				lang = 3;
			}else if(langWithCountry.contains("Hant")){
				lang = 4;
			}else{
				if(country.equals("CN")) {
					lang = 3;	
				} else {
					lang = 4;
				}
			}
		}else if(language.equals("de")){
			lang = 5;
		}else if(language.equals("it")){
			lang = 6;
		}else if(language.equals("es")){
			lang = 7;
		}else if(language.equals("fr")){
			lang = 8;
		}else if(language.equals("in")){
			lang = 9;
		}else if(language.equals("pt")){
			lang = 10;
		}else if(language.equals("vi")){
			lang = 11;
		}else if(language.equals("tr")){
			lang = 12;
		}else if(language.equals("th")){
			lang = 13;
		}else if(language.equals("ru")){
			lang = 14;
		}else if(language.equals("hi")){
			lang = 15;
		}else{
			lang = 1;	
		}

		return lang;
	}

	/**
	 * Receives the 64x64 pixel buffer filled by renderFont.
	 */
	public native static void updateFontTexture(int[] pixelBuffer);
}
