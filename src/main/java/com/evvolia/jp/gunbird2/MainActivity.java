/*
 * Hosts the game's natively rendered view and connects it to Android services. Native code posts
 * numbered messages to MainHandler, which opens Play Games leaderboards and achievements, shows
 * interstitial and rewarded ads, starts in-app purchases, and launches store, share and browser
 * intents. onCreate builds the view and gives the handler to the JNI layer. It also sets up Play
 * Games, Firebase Analytics, the ad SDKs and PaymentManager, whose callbacks report prices and
 * purchase results back through native calls. Key and controller-axis input is folded into the
 * MainView.keyState bitmask by updateInputState. The handler, lifecycle methods and connection
 * callbacks share resolutionInProgress and pendingGamesAction, so a request made while
 * disconnected is replayed in onConnected.
 */
package com.evvolia.jp.gunbird2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvolia.jp.gunbird2.payment.PaymentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.evvolia.jp.gunbird2.payment.BillingSetupListener;
import com.evvolia.jp.gunbird2.payment.PurchaseListener;
import com.evvolia.jp.gunbird2.payment.SkuDetailsListener;

/**
 * Activity that also receives the GoogleApiClient connection callbacks; its handler, lifecycle
 * methods and native bridge all work through the public fields below.
 */
public class MainActivity
		extends Activity
		implements
		GoogleApiClient.ConnectionCallbacks,
	        GoogleApiClient.OnConnectionFailedListener

{

	public MainView mainView;

	public boolean pendingFlag = false;
	public GoogleApiClient googleApiClient = null;
	/**
	 * Set while a sign-in resolution dialog is open, or after a failure that has no resolution.
	 * While it is true, onConnectionFailed starts no new resolution and onStart does not
	 * reconnect. Explicit requests in the handler clear it before connecting.
	 */
	public boolean resolutionInProgress = false;
	/**
	 * Games screen to open once the client connects: 0 for leaderboards, 2 for achievements (the
	 * same numbers as the handler messages), -1 for none. onConnected consumes it and resets it to
	 * -1.
	 */
	public int pendingGamesAction = -1;
	/**
	 * Last D-pad bitmask derived from controller axes, kept so onGenericMotionEvent can send only
	 * press and release changes.
	 */
	public int lastMotionState = 0;
	public final String gameCode = "1402";

	// AdMobInterstitial
	public String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	public InterstitialAdLoadCallback interstitialCallback = null;
	public InterstitialAd interstitialAd = null;
	/**
	 * Which full-screen ad is showing: 0 none, 1 interstitial, 2 rewarded. fullScreenCallback
	 * reads it to decide which ad to drop and which flag to report, then resets it to 0.
	 */
	public int adState = 0;

	// AdMobReward
	public String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";

	public RewardedAdLoadCallback rewardedCallback = null;
	public RewardedAd rewardedAd = null;
	public OnUserEarnedRewardListener rewardListener = null;


	/**
	 * Shared by both ad types and assigned in the MobileAds completion callback, so it stays null
	 * until initialization finishes.
	 */
	public FullScreenContentCallback fullScreenCallback = null;


	/**
	 * Handed to the native layer in onCreate; native code posts numbered requests here.
	 */
	public Handler handler = new MainHandler(this);
	
	/**
	 * Set in onCreate so the billing callbacks and message 24 can reach this activity statically.
	 */
	public static MainActivity instance;
	public static FirebaseAnalytics analytics;

        /**
         * Product ids offered for purchase. Message 24 indexes this array with arg1, and the same
         * order is given to PaymentManager as the SKU list.
         */
        public final String[] premiumSkus = {
		"jp.gunbird2_dia_3000",
		"jp.gunbird2_dia_5000",
		"jp.gunbird2_dia_10000",
		"jp.gunbird2_dia_30000",
		"jp.gunbird2_dia_50000",
		"jp.gunbird2_dia_100000"
	}; 

	/**
	 * Checked by message 24 before a purchase starts; when it is false, native code is told the
	 * purchase failed with code 2.
	 */
	public boolean paymentReady = true;

	/**
	 * Dispatches requests by msg.what, with arg1, arg2 and obj carrying the parameters; codes not
	 * listed fall through the switch and do nothing.
	 */
	public class MainHandler extends Handler {
		public final WeakReference<MainActivity> activityRef;

		public MainHandler(MainActivity activity) {
			activityRef = new WeakReference<MainActivity>(activity);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// If the client is disconnected, the request is recorded in pendingGamesAction and
				// a connection is started; onConnected then opens the leaderboards. The screen's
				// result returns to onActivityResult as request 1002.
				if (googleApiClient != null) {
					if (!googleApiClient.isConnected()) {
						pendingGamesAction = 0;
						resolutionInProgress = false;
						googleApiClient.connect();
					} else {
						startActivityForResult(Games.Leaderboards
								.getAllLeaderboardsIntent(googleApiClient), 1002);
					}
				}
				break;

			case 1:
				if (googleApiClient != null
						&& googleApiClient.isConnected()) {
					// The leaderboard id is the string resource arg1 positions after
					// leaderboard_top_score, so arg1 = 1 reads the next id; arg2 is the score.
					// Nothing is sent when the client is not connected.
					Games.Leaderboards.submitScore(
							googleApiClient,
							getString(R.string.leaderboard_top_score + msg.arg1),
							msg.arg2);
					Log.d("Leaderboards", "Post "
							+ getString(R.string.leaderboard_top_score + msg.arg1) + " : " + msg.arg2);
				}
				break;
			case 2:
				// Same deferred-connect pattern as message 0, here for the achievements screen
				// (request 1003).
				if (googleApiClient != null) {
					if (!googleApiClient.isConnected()) {
						pendingGamesAction = 2;
						resolutionInProgress = false;
						googleApiClient.connect();
					} else {
						startActivityForResult(Games.Achievements
								.getAchievementsIntent(googleApiClient), 1003);
					}
				}
				break;
			case 3:
				if (googleApiClient != null
						&& googleApiClient.isConnected()) {
					// The achievement id is chosen by offsetting the resource id by arg1, as in
					// message 1.
					Games.Achievements.unlock(googleApiClient, 
						getString(R.string.achievement_achievement + msg.arg1));
				}
				break;
			case 6:
				// adState 1 marks the interstitial as showing, so the shared callback clears and
				// reloads it on dismissal or show failure.
				if (interstitialAd != null) {
					adState = 1;
					interstitialAd.setFullScreenContentCallback(fullScreenCallback);
					interstitialAd.show(MainActivity.this);

					// Native code is notified right after show is called, without waiting for the
					// ad to close.
					mainView.renderer.jni.AdFullAdEnd();
				}
				break;
			case 8:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
				break;
			case 12:
				if (googleApiClient != null) {
					if (!googleApiClient.isConnected()) {
						// Message 12 only connects and opens no screen afterwards, so any pending
						// action is cleared.
						pendingGamesAction = -1;
						resolutionInProgress = false;
						googleApiClient.connect();
					}
				}
				break;
			case 13:
				if (googleApiClient != null
						&& googleApiClient.isConnected()) {
					// Clears the default account, then disconnects and tells native code it is
					// disconnected with sign-in result 1.
					googleApiClient.clearDefaultAccountAndReconnect();
					googleApiClient.disconnect();
					mainView.renderer.jni.setConnectGooglePlay(0);
					mainView.renderer.jni.setResultSignGooglePlay(1);
				}
				break;

			case 20: {
				// Opens the agreement screen. Its result arrives in onActivityResult as request 1,
				// which either reports agreement to native code or finishes the activity.
				Intent intent = new Intent(MainActivity.this, AgreeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				try {
					startActivityForResult(intent, 1);
				} catch (ActivityNotFoundException exception) {
				}
			}
				break;

			case 21:
			{
				try {
					Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// The developer page opens only when some activity can handle the intent; any
					// exception is swallowed.
					if (intent.resolveActivity(getPackageManager()) != null)
						startActivity(intent);
				} catch (Exception e) {
				}
			}
			break;

			case 22:
				try {
					// arg1 selects a package name from native code, which is opened on its store
					// details page. Failures are printed and otherwise ignored.
					Uri uri = Uri.parse("market://details?id="
									+ MainView.NativeJumpPackageName(msg.arg1));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 23:
				openUrl((String) msg.obj);
				break;


			case 24:

			      // Purchase request where arg1 indexes premiumSkus. An out-of-range index and
			      // payment not being ready both report code 2 to native code. Success is reported
			      // later by the PurchaseListener registered in onCreate.
			      MainActivity activity = activityRef.get();

			      if (null != activity && true == MainActivity.instance.paymentReady)
			      if ( msg.arg1 >= 0 && premiumSkus.length > msg.arg1 )
			      {
			        PaymentManager.getInstance( activity ).purchase( premiumSkus[ msg.arg1 ] );
			      }
		              else
                              {
                                        mainView.renderer.jni.setIsPremiumItemCodeUser(2);
                              }
			      else
                              {
                                        mainView.renderer.jni.setIsPremiumItemCodeUser(2);
                              }

			      break;


			case 25:
				try {
					// Plain-text share sheet with the app name as the subject and the app's store
					// page as the body.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
					startActivity(Intent.createChooser(intent, getString(R.string.mx_sharevia)));

				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 26:
				// finish makes isFinishing true, so the following onPause calls nativeDone before
				// onDestroy ends the process.
				finish();
				break;
			case 27:	//web browser
				{

					try {
						// arg1 picks the page: 0 and 1 for support, 2 and 3 for social pages, 4
						// for the store review, 10 for terms, 11 for the privacy policy. Any other
						// value leaves uri null. Exceptions from starting the activity are printed
						// and ignored.
						int i = msg.arg1;
						Uri uri = null;
						if (0 == i ) //support
						{
							uri = Uri.parse("https://support.example/hc/ko");
						}
						if (1 == i ) //support EN
						{
							uri = Uri.parse("https://support.example/hc/en-us");
						}
						if (2 == i ) //sns facebook
						{
							uri = Uri.parse("https://www.facebook.com/examplegames");
						}
						if (3 == i ) //sns youtube
						{
							uri = Uri.parse("https://www.youtube.com/user/examplegames");
						}
						if (4 == i ) //review
						{
							uri = Uri.parse("market://details?id=com.evvolia.jp.gunbird2");
						}
						if (10 == i ) //app info
						{
							uri = Uri.parse("https://policy.example/terms?game="+getPackageName()+"&lang=ko&os=aos");
						}
						if (11 == i ) //PRIVATE POLICY
						{
							uri = Uri.parse("https://policy.example/personal?game="+getPackageName()+"&lang=ko&os=aos");
						}

						Intent intent = new Intent(Intent.ACTION_VIEW, uri);

						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			break;

			case 28:

				{
					// The reward flag is cleared before showing, and rewardListener sets it to 1
					// only if the user earns the reward. adState 2 lets the shared callback drop
					// the ad afterwards.
					if (rewardedAd != null) {
						mainView.renderer.jni.setRewardGetFlag(0);
						adState = 2;
                        			rewardedAd.setFullScreenContentCallback(fullScreenCallback);
						rewardedAd.show(MainActivity.this, rewardListener);

						mainView.renderer.jni.MoveFullAdEnd();
					}
				}
				break;

			case 29:
				{
					// Lets native code ask for a new rewarded ad. After a rewarded ad closes, the
					// callback only drops it and reports flag 2; it does not reload it.
					reloadRewardedAd();
				}
				break;

			}
		}

	}


	/**
	 * Sets the keyState bit for a mapped key when pressed is 1, and clears it for any other value.
	 * The bits are up 0x10, right 0x20, down 0x40, left 0x80, B 0x1000, Y 0x2000, X 0x4000, A
	 * 0x8000 and Start 0x0008. Other keys return false without touching state, so callers pass
	 * them to the framework. Every mapped key resets MainView.idleCount to 0.
	 */
	public final boolean updateInputState(int keyCode, int pressed)
	{
	if (pressed == 1)
	    {
	      if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
	      {
		MainView.keyState |= 0x10;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	      {
		MainView.keyState |= 0x20;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
	      {
		MainView.keyState |= 0x40;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
	      {
		MainView.keyState |= 0x80;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_B)
	      {
		MainView.keyState |= 0x1000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y)
	      {
                MainView.keyState |= 0x2000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_X)
	      {
                MainView.keyState |= 0x4000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_A)
	      {
		MainView.keyState |= 0x8000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_START)
	      {
                MainView.keyState |= 0x0008;
	      }
	      else
	      {
		return false;
	      }
	    }
	    else
	    {
	      if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
	      {
		MainView.keyState &= ~0x10;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	      {
		MainView.keyState &= ~0x20;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
	      {
		MainView.keyState &= ~0x40;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
	      {
		MainView.keyState &= ~0x80;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_B)
	      {
		MainView.keyState &= ~0x1000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y)
	      {
                MainView.keyState &= ~0x2000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_X)
	      {
                MainView.keyState &= ~0x4000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_A)
	      {
		MainView.keyState &= ~0x8000;
	      }
	      else if (keyCode == KeyEvent.KEYCODE_BUTTON_START)
	      {
                MainView.keyState &= ~0x0008;
	      }
	      else
	      {
		return false;
	      }
	    }

	    MainView.idleCount = 0;
	    return true;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// While this activity is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mainView = new MainView(getApplication());
		// The handler must be registered before native code can post any request to it.
		mainView.renderer.jni.setMainHandler(handler);
		setContentView(mainView);
		View decorView = getWindow().getDecorView();
		// Hide the navigation bar in sticky immersive mode.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);

		AudienceNetworkAds.initialize(this);

		// Built here but not connected. onStart connects it only when native code reports that a
		// Google Play connection is wanted, and several handler messages connect on demand.
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();

		if(null != googleApiClient && googleApiClient.isConnected()) {
			mainView.renderer.jni.setConnectGooglePlay(1);
		}

		analytics = FirebaseAnalytics.getInstance(this);

		// Every ad callback is created inside this completion callback, and the first loads start
		// at its end, so the ad fields stay null until the SDK reports that initialization is
		// done.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
				for (String adapterClass : statusMap.keySet()) {
					AdapterStatus status = statusMap.get(adapterClass);
					Log.d("MyApp", String.format(
							"Adapter name: %s, Description: %s, Latency: %d",
							adapterClass, status.getDescription(), status.getLatency()));
				}
				// Interstitial flag sent to native code: 0 while loading, 1 when loaded, 2 on
				// failure or dismissal. On dismissal, 2 is set after the reload has set 0, so it
				// reads 2 until the next ad loads.
				mainView.renderer.jni.setStitialFlag(0);

				interstitialCallback = new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd adInstance) {
						interstitialAd = adInstance;
						Log.i("MyApp", "onAdLoaded");

						mainView.renderer.jni.setStitialFlag(1);
					}
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d("MyApp", loadAdError.toString());
						interstitialAd = null;

						mainView.renderer.jni.setStitialFlag(2);
					}
				};

				rewardedCallback = new  RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd adInstance) {
						rewardedAd = adInstance;
						Log.i("MyApp", "onAdLoaded");

						// Rewarded flag (setMoveFlag): 0 while loading, 1 when loaded, 2 after
						// dismissal. A load failure only clears rewardedAd and leaves the flag at
						// 0.
						mainView.renderer.jni.setMoveFlag(1);
					}
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d("MyApp", loadAdError.toString());
						rewardedAd = null;
					}
				};

				rewardListener = new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(RewardItem rewardItem)
					{
						mainView.renderer.jni.setRewardGetFlag(1);
					}
				};

				fullScreenCallback = new FullScreenContentCallback() {
                    	@Override
                    	public void onAdShowedFullScreenContent() {
                    	}
                    	@Override
                    	public void onAdFailedToShowFullScreenContent(AdError adError) {
                    		// When showing fails, an interstitial is reloaded at once, while a
                    		// rewarded ad is only dropped; no flag is reported to native code.
                    		switch (adState) {
                    		case 1:
                    			interstitialAd = null;
                    			reloadInterstitialAd();
                    			break;
                    		case 2:
                    			rewardedAd = null;
                    			break;
                    		}
                    		adState = 0;
                    	}
                    	@Override
                    	public void onAdDismissedFullScreenContent() {
                    		switch (adState) {
                    		case 1:
                    			interstitialAd = null;
                    			reloadInterstitialAd();
                    			mainView.renderer.jni.setStitialFlag(2);
                    			break;
                    		case 2:
                    			rewardedAd = null;
                    			mainView.renderer.jni.setMoveFlag(2);
                    			break;
                    		}
                    		adState = 0;
                    	}
                    	};

				reloadInterstitialAd();
				reloadRewardedAd();
			}
		});
		

		paymentReady = true;
		// instance must be set before setup, because the billing callbacks reach PaymentManager
		// through MainActivity.instance.
		instance = this;
		PaymentManager.getInstance( MainActivity.this ).setup( new BillingSetupListener()
		  {
		    @Override
		    public void onSetupFinished( final BillingResult billingResult )
		    {
		      // Once billing is set up, every product id is registered in premiumSkus order. Then
		      // their details are queried (handled by the SkuDetailsListener below), along with
		      // any existing purchases.
		      final ArrayList< String > skuList = new ArrayList< String >();

		      for ( int i = 0; i < premiumSkus.length; i++ )
		      {
		        skuList.add( premiumSkus[ i ] );
		      }

		      PaymentManager.getInstance( MainActivity.instance ).setSkuList( skuList );
		      PaymentManager.getInstance( MainActivity.instance ).querySkuDetails();
		      PaymentManager.getInstance( MainActivity.instance ).queryPurchases();
		    }


		    @Override
		    public void onDisconnected()
		    {

		    }
		  }


		, new SkuDetailsListener()
		  {
		    @Override
		    public void onSkuDetails( final BillingResult billingResult, final List< SkuDetails > skuDetailList )
		    {
		      // A non-OK response or a null list leaves the native price string unchanged.
		      if ( BillingClient.BillingResponseCode.OK != billingResult.getResponseCode() )
		      {
		        return;
		      }

		      if ( null == skuDetailList ) return;

		      // Report the prices in ascending order of their numeric value.
		      int actualPrices[] = { 0, 0, 0, 0, 0, 0, };

		      for ( int j = 0; j < skuDetailList.size(); j++ )
		      {
		        // Strips everything except digits so prices compare as integers. For example, the
		        // text 1,200 becomes 1200 and 12.99 becomes 1299, because separators and decimal
		        // points are simply dropped.
		        actualPrices[ j ] = Integer.parseInt( skuDetailList.get( j ).getPrice().replaceAll( "[^0-9]", "" ) );
		      }

		      int actualPrices_backup[] = { 0, 0, 0, 0, 0, 0, };

		      // The unsorted copy keeps each price at its position in skuDetailList, while
		      // actualPrices itself is sorted ascending.
		      System.arraycopy( actualPrices, 0, actualPrices_backup, 0, actualPrices.length );

		      int sortedIndex[] = { 0, 0, 0, 0, 0, 0, };

		      Arrays.sort( actualPrices );

		      for ( int i = 0; i < 6; i++ )
		      {
		        // sortedIndex[i] is the list position of the i-th cheapest price. For example, if
		        // the lowest price sits at position 3, sortedIndex[0] is 3.
		        sortedIndex[ i ] = getRankIndex( actualPrices_backup, actualPrices, i );
		      }

		      String chargePrices = "";

		      for ( int i = 0; i < 6; i++ )
		      {
                        // The store's formatted price texts, not the parsed numbers, are joined
                        // cheapest first with '|' between them (A|B|C) and passed to native code
                        // through setChargePrices.
                        SkuDetails skuDetails = skuDetailList.get( sortedIndex[ i ] );


        		if ( 0 == i )
        		{
          		  chargePrices = skuDetails.getPrice();
        		}
        		else
        		{
          		  chargePrices = chargePrices + "|" + skuDetails.getPrice();
                        }

		      }


		      if ( 0 < chargePrices.length() )

		      {
		        setChargePrices( chargePrices );
		      }
        	    }
        	  }
		  , new PurchaseListener()
       		{
         	   @Override
		    public void onPurchased( final Purchase purchase )
		    {
		      // A purchase counts only when its first SKU matches one of premiumSkus, in which
		      // case native code gets code 1. Purchases that do not match report nothing.
		      for ( int j = 0; j < premiumSkus.length; j++ )
		      {
		        if ( purchase.getSkus().get( 0 ).equals( premiumSkus[ j ] ) )
		        {
		          mainView.renderer.jni.setIsPremiumItemCodeUser( 1 );
		          break;
		        }
		      }
		    }

		    @Override
		    public void onPurchaseFailed()
		    {
		      // Code 2 is the same failure code message 24 sends when a purchase cannot start.
		      mainView.renderer.jni.setIsPremiumItemCodeUser( 2 );
		    }
		  } );

        	  try {
           	    // Every installed package whose name contains the marker substring is reported to
           	    // native code; any exception ends the scan silently.
           	    List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
            	    int size = packages.size();
            	    for(int i=0;i<size;i++) {
             		ApplicationInfo packageInfo = packages.get(i);
                	if( packageInfo.packageName.contains(".evvolia.") ) {
                   	    MainView.NativeInstallPackage(packageInfo.packageName);
			}
		    }
		  } catch(Exception e) {
		  }

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Billing is torn down only if PaymentManager was initialized. System.exit then ends the
		// whole process, so nothing runs after onDestroy.
		if (PaymentManager.initialized)
        	{
          	  PaymentManager.getInstance(
            	  MainActivity.instance).destroy();
            	}
		System.exit(0);
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
									Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		switch (requestCode) {
		// Result of the sign-in resolution started in onConnectionFailed. A cancel reports sign-in
		// result 1 to native code; success reconnects unless the client is already connected.
		case 1001:
			resolutionInProgress = false;
			if (responseCode != RESULT_OK) {
				mainView.renderer.jni.setResultSignGooglePlay(1);
				return;
			}

			if (!googleApiClient.isConnected()) {
				googleApiClient.reconnect();
			}
			break;

		// Result of the agreement screen from message 20: accepting passes 1 to native setAgree,
		// and any other result closes the activity.
		case 1:
			if (responseCode == RESULT_OK) {
				setAgree(1);
			} else {
				finish();
			}
			break;

		case 1002:
		case 1003:
			// The result code from the leaderboards or achievements screen is passed unchanged to
			// setSignOutFlag.
			mainView.renderer.jni.setSignOutFlag(responseCode);
			break;

		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
		// Every failure sets the connection state to -1. The first failure that has a resolution
		// starts the sign-in dialog (request 1001). Later failures are ignored until a handler
		// message or onActivityResult clears resolutionInProgress. If the resolution intent cannot
		// be sent, the client just calls connect again.
		mainView.renderer.jni.setConnectGooglePlay(-1);
		if (!resolutionInProgress) {
			if (connectionResult.hasResolution()) {
				try {
					resolutionInProgress = true;
					connectionResult.startResolutionForResult(this, 1001);
				} catch (IntentSender.SendIntentException e) {
					googleApiClient.connect();
				}
			} else {
				resolutionInProgress = true;
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Replays the request recorded while disconnected (0 for leaderboards, 2 for
		// achievements), then clears it so it runs only once.
		mainView.renderer.jni.setConnectGooglePlay(1);
		mainView.renderer.jni.setResultSignGooglePlay(1);

		if (pendingGamesAction != -1) {
			switch (pendingGamesAction) {
			case 0:
				startActivityForResult(Games.Leaderboards
						.getAllLeaderboardsIntent(googleApiClient), 1002);

				break;
			case 2:
				startActivityForResult(Games.Achievements
						.getAchievementsIntent(googleApiClient), 1003);

				break;
			}
			pendingGamesAction = -1;
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection reports sign-in result -1; no reconnect is started here.
		mainView.renderer.jni.setResultSignGooglePlay(-1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to native setBack and returns false without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();
			return false;
		}

		if (updateInputState(keyCode, 1)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releases mirror onKeyDown, clearing the matching bit; unmapped keys go to the framework.
		if (updateInputState(keyCode, 0)) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Read the hat switch first; fall back to the left stick when the hat is centred.
		int state;
		float axisX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
		float axisY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
		// A 0.5 dead zone turns each axis into a direction bit: 0x01 up, 0x02 down, 0x04 left,
		// 0x08 right.
		if (axisX < -0.5f) {
			state = 0x04;// left
		} else if (axisX > 0.5f) {
			state = 0x08;// right
		} else {
			state = 0;
		}

		if (axisY < -0.5f) {
			state |= 0x01;// up
		} else if (axisY > 0.5f) {
			state |= 0x02;// down
		}

		if ( state == 0 )
		{
			float stickX = event.getAxisValue(MotionEvent.AXIS_X);
			float stickY = event.getAxisValue(MotionEvent.AXIS_Y);
			if (stickX < -0.5f) {
				state |= 0x04;// left
			} else if (stickX > 0.5f) {
				state |= 0x08;// right
			}

			if (stickY < -0.5f) {
				state |= 0x01;// up
			} else if (stickY > 0.5f) {
				state |= 0x02;// down
			}
		}

		// Bits 0..3 map to the key codes DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT.
		int diff = lastMotionState ^ state;
		lastMotionState = state;
		int keyCode = KeyEvent.KEYCODE_DPAD_UP;
		// Only changed bits are sent, as presses or releases. This relies on DPAD_UP, DOWN, LEFT
		// and RIGHT being consecutive key codes. For example, going from 0x04 (left) to 0x09 (up
		// and right) gives diff 0x0D, which presses up, releases left and presses right.
		while (diff != 0) {
			if ((diff & 1) != 0) {
				updateInputState(keyCode, ((state & 1) != 0 ? 1 : 0));
			}
			diff >>= 1;
			state >>= 1;
			keyCode++;
		}

		// The event is always reported as consumed, even when no direction changed.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the same immersive flags as onCreate each time the activity returns.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		mainView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mainView.onPause();

		// nativeDone runs only when the activity is really closing, not on a temporary pause.
		if (isFinishing()) {
			MainJNILib.nativeDone();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Connects only when native code reports a wanted connection and no sign-in resolution is
		// pending; onStop disconnects under the same native check.
		if (!resolutionInProgress
				&& mainView.renderer.jni.isConnectGooglePlay() != 0
				&& googleApiClient != null)
			googleApiClient.connect();
	}

	@Override
	public void onStop() {
		if (mainView.renderer.jni.isConnectGooglePlay() != 0) {
			if (googleApiClient != null)
				googleApiClient.disconnect();
		}
		super.onStop();
	}

	/**
	 * Implemented in native code: the agreement result, the price string built in onCreate, and
	 * the back-key action.
	 */
	public static native void setAgree(int n);
	public static native void setChargePrices(String prices);
	public static native void setBack();

	// Returns the position in actualPrices of the price that has the given rank in actualPrices_sorted.
	public final int getRankIndex( final int[] actualPrices, final int[] actualPrices_sorted, final int index ) {
		// Linear search that returns the first match, so equal prices resolve to one position;
		// when nothing matches it returns 0.
		for ( int i = 0; i < actualPrices_sorted.length; i ++ ) {
			if (actualPrices_sorted[index] == actualPrices[i]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Called for message 23 with msg.obj as the URL, which opens in whichever app handles a view
	 * intent.
	 */
	public void openUrl(String url) {
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// InterstitialAd
	//////////////////////////////////////////////////////////////////////////////////////////
	public void reloadInterstitialAd() {
		// Reports state 0 and drops the old ad before requesting a new one. The result arrives in
		// interstitialCallback, which exists only after the MobileAds completion callback has run.
		mainView.renderer.jni.setStitialFlag(0);
		interstitialAd = null;
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, interstitialAdUnitId, adRequest, interstitialCallback);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// RewardedAd
	//////////////////////////////////////////////////////////////////////////////////////////
	public void reloadRewardedAd() {
		// Same as the interstitial reload, here for the rewarded ad and setMoveFlag.
		mainView.renderer.jni.setMoveFlag(0);
		rewardedAd = null;
		AdRequest adRequest = new AdRequest.Builder().build();
		RewardedAd.load(this, rewardedAdUnitId, adRequest, rewardedCallback);
	}
	
}
