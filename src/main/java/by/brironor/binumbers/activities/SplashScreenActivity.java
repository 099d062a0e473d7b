/*
 * Runs the app's start screen: it logs analytics events, picks and animates a decorative cell
 * strip, and resumes an unfinished game by launching MainActivity on top. On first run it creates
 * a default user on a worker thread. onResume refreshes the account name, theme and animation.
 * Buttons lead to game selection, statistics, billing, login, leaderboards and social sharing.
 * Facebook sharing goes through the static Constants.currentSession, whose status callback
 * publishes once the session opens. An open counter, raised in onDestroy, decides whether back
 * shows a rating dialog or just finishes.
 */
package by.brironor.binumbers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import by.brironor.binumbers.Application;
import by.brironor.binumbers.MainActivity;
import by.brironor.binumbers.R;
import by.brironor.binumbers.billing.BillingActivity;
import by.brironor.binumbers.database.HelperFactory;
import by.brironor.binumbers.database.model.User;
import by.brironor.binumbers.flurry.FlurryUtils;
import by.brironor.binumbers.preferences.Preferences;
import by.brironor.binumbers.preferences.SecurePreferences;
import by.brironor.binumbers.provider.BinumbersProvider;
import by.brironor.binumbers.utils.Constants;
import by.brironor.binumbers.utils.OtherHelpers;
import by.brironor.binumbers.utils.SocialShare;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.itmhouse.gcm.NotificationManager;
import com.m2048util.sdk.NewSdkApi;

import java.util.Locale;

public class SplashScreenActivity extends BaseGameActivity implements NotificationManager.NotificationListener {
	
	/**
	 * Duration in milliseconds, so one pass takes 360000 ms, or six minutes. Each pass moves the
	 * strip 1.4 of its own size, from -0.7 to 0.7, and then restarts.
	 */
	private static final int ANIMATION_DURATION = 360000;
	/**
	 * Once the stored open count reaches this value, back shows the rating dialog. A count of -1
	 * never reaches it, because incOpenTimes stops counting at -1.
	 */
	private static final int MAX_START_TIMES = 5;
	private LinearLayout cellsScroll;
	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
	
	TextView start;
	TextView statistics;
	
	private Typeface font;
	private ImageView accountIcon;
	private ImageView fb;
	private ImageView tt;
	private ImageView gp;
	private ImageView vk;
	private TextView accountName;
	/**
	 * Set once in onCreate. It decides which cell strip is used, which scroll view is blocked, and
	 * which of portraitLayout or landscapeLayout gets set. Only that one is non-null, and setTheme
	 * relies on this.
	 */
	private boolean portrait;
	/**
	 * Set when the leaderboard is tapped while signed out, so onSignInSucceeded knows to open it.
	 * It is cleared on either sign-in outcome.
	 */
	private boolean needToShowLeaderboard = false;
	private RelativeLayout portraitLayout;
	private RelativeLayout landscapeLayout;
	
	/**
	 * Passed to every new session in connectToFB. It routes state changes to onSessionStateChange,
	 * which publishes the story once the session opens.
	 */
	private Session.StatusCallback sessionStatusCallback;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Names the tracker screen after the category only for this one hit. It then clears it so
	 * later hits are not tagged with it. sendEvent does the same.
	 */
	public void initStatistics(String activity, String action, String label){
		Tracker t = ((Application) getApplication()).getTracker(Application.TrackerName.APP_TRACKER);
		t.setScreenName(activity);
		t.send(new HitBuilders.EventBuilder()
		.setCategory(activity)
		.setAction(action)
		.setLabel(label)
		.build());
		t.setScreenName(null);	
	}
	
	public void sendEvent(String activity, String action, String label){
		Tracker t = ((Application) getApplication())
		.getTracker(Application.TrackerName.APP_TRACKER);
	
		t.setScreenName(activity);
		t.send(new HitBuilders.EventBuilder().setCategory(activity)
				.setAction(action).setLabel(label).build());
		t.setScreenName(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window feature has to be requested before any content view is set, so it comes
		// before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		NewSdkApi.onActivityCreate(this);

		initStatistics("Splash Activity", "Init", "");
		
		if (getResources().getBoolean(R.bool.is_tablet)){
			sendEvent("Splash Activity", FlurryUtils.TABLET, "");
		}
		else{
			sendEvent("Splash Activity", FlurryUtils.PHONE, "");
			// Only phones are locked to portrait. Tablets may rotate, and each rotation recreates
			// the activity.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);
		
		// Read from the current configuration, not from the device type. On tablets it follows how
		// the device is held.
		portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		
		// When OtherHelpers.isNYNow() is true and the screen is portrait, linear_layout_ny is
		// animated. In every other case linear_layout is used. The unused strip is hidden.
		if (OtherHelpers.isNYNow()) {
			if (portrait) {
				cellsScroll = (LinearLayout) findViewById(R.id.linear_layout_ny);
				findViewById(R.id.linear_layout).setVisibility(View.GONE);
			} else {
				cellsScroll = (LinearLayout) findViewById(R.id.linear_layout);
				findViewById(R.id.linear_layout_ny).setVisibility(View.GONE);
			}
		} else {
			cellsScroll = (LinearLayout) findViewById(R.id.linear_layout);
			findViewById(R.id.linear_layout_ny).setVisibility(View.GONE);
		}
		
		// The chosen strip is made visible, because checkAnimation animates cellsScroll and must
		// run after this assignment.
		cellsScroll.setVisibility(View.VISIBLE);
		
		// check if we need to load last game screen
		if (Preferences.getInstance().getIsGameInProgress(getApplicationContext())) {
			// The flag is cleared before the game is launched, so recreating this screen does not
			// relaunch the game a second time.
			Preferences.getInstance().saveIsGameInProgress(getApplicationContext(), false);
			
			// load last gameScreen
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			// This activity is not finished, so it stays below the resumed game and appears when
			// the player leaves it.
			intent.putExtra("level", SecurePreferences.getInstance().getLastGameType(getApplicationContext()));
			startActivity(intent);
			overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
		}
		// initViews must run first: loadUser writes to accountName, which initViews looks up.
		initViews();		
		loadUser();
		
		// This callback is created in onCreate. connectToFB is reached only from clicks, which
		// come later, so the callback is never null when used.
		sessionStatusCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				onSessionStateChange(session, state, exception);
			}
		};
		
		// This activity is registered as the listener, so registrationSuccess receives the push
		// registration id.
		NotificationManager notificationManager = new NotificationManager(this);
		notificationManager.setNotificationListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The name is re-read on every resume, so a change made in LoginActivity shows when the
		// user returns.
		accountName.setText(Preferences.getInstance().getUserName(this));
		
		setTheme();
		
		checkAnimation();
	}		

	/**
	 * Runs from both initViews and onResume. The null check keeps a running animation from
	 * restarting on every resume. Portrait moves along X and landscape along Y, with a linear
	 * interpolator for constant speed. When animation mode is off, any running animation is
	 * cleared.
	 */
	private void checkAnimation() {
		if (Preferences.getInstance().getModeAnimation(this)){
			if (cellsScroll.getAnimation() == null) {
				TranslateAnimation animation = null;
				if (portrait) {
					animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				} else {
					animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							-0.7f, Animation.RELATIVE_TO_SELF, 0.7f);
				}
				animation.setDuration(ANIMATION_DURATION);
				animation.setRepeatMode(Animation.RESTART);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setInterpolator(new LinearInterpolator());
				cellsScroll.startAnimation(animation);
			}
		} else {
			if (cellsScroll.getAnimation() != null) {
				cellsScroll.clearAnimation();
			}
		}
	}
	
	/**
	 * Uses the dark-theme preference to pick backgrounds for the layout set in initViews and for
	 * both buttons. It also logs the theme on every resume.
	 */
	private void setTheme() {
		boolean isDark = Preferences.getInstance().getIsDarkTheme(getApplicationContext());
		if (portrait) {
			portraitLayout.setBackgroundResource(isDark ? R.drawable.main_background_dark : R.drawable.main_backgroung);
		} else {
			landscapeLayout.setBackgroundResource(isDark ? R.drawable.main_background_dark : R.drawable.main_backgroung);
		}
		
		if (isDark) {
			start.setBackgroundResource(R.drawable.start_to_play_dark_theme_selector);
			statistics.setBackgroundResource(R.drawable.how_to_play_dark_theme);
		} else {
			start.setBackgroundResource(R.drawable.start_to_play_selector);
			statistics.setBackgroundResource(R.drawable.how_to_play);
		}
		
		if (isDark) sendEvent("Splash Activity", FlurryUtils.THEME_DARK, "");
		else sendEvent("Splash Activity", FlurryUtils.THEME_LIGHT, "");
	}

	/**
	 * When the preference asks for a new user, creation runs in the background and the label is
	 * filled in later. Otherwise the stored name is shown at once.
	 */
	private void loadUser() {
		if (Preferences.getInstance().needToCreateEmptyUser(this)) {
			createEmptyUser();
		} else {
			accountName.setText(Preferences.getInstance().getUserName(this));
		}
	}

	/**
	 * Builds the first user from the current 2048 state, best score and current score. For
	 * example, a current score of 512 gives extra1 "512|0|0|0". The database write runs off the UI
	 * thread. Any exception is printed and the create flag stays true, so the next launch tries
	 * again.
	 */
	private void createEmptyUser() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final User newUser = new User(true);
					newUser.isSelected = true;
					// save current game user
					newUser.curState_2048 = SecurePreferences.getInstance().getStateToString(getApplicationContext());
					newUser.best_2048 = SecurePreferences.getInstance().getBestScore(getApplicationContext());
					newUser.extra1 = SecurePreferences.getInstance().getCurrentScore(getApplicationContext()) + "|0|0|0";
	
					HelperFactory.getHelper().getUserDAO().createOrUpdate(newUser);
					
					// Preferences and the label are updated on the UI thread, and only after
					// createOrUpdate returns without throwing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Preferences.getInstance().saveCreateEmptyUser(getApplicationContext(), false);
							Preferences.getInstance().saveUserName(getApplicationContext(), newUser.name);
							Preferences.getInstance().saveUserId(getApplicationContext(), newUser.id);
							accountName.setText(Preferences.getInstance().getUserName(getApplicationContext()));
						}
					});
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});		
		thread.start();
	}

	/**
	 * Looks up the views and attaches all click handlers. Portrait uses a horizontal scroll view
	 * and landscape a vertical one. Each gets a touch listener that returns true, which consumes
	 * every touch so the user cannot scroll the animated strip.
	 */
	private void initViews() {
		if (portrait) {
			portraitLayout = (RelativeLayout) findViewById(R.id.splash_layout);
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.splash_cell_for_animation2);
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			landscapeLayout = (RelativeLayout) findViewById(R.id.splash_layout);
			ScrollView scrollView = (ScrollView) findViewById(R.id.splash_cell_for_animation);
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		
		start = (TextView) findViewById(R.id.splash_start);
		statistics = (TextView) findViewById(R.id.splash_statistics);
		ImageView billing = (ImageView) findViewById(R.id.splash_extra_settings);
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.zooming_billing_s);
		ImageView leaderboard = (ImageView) findViewById(R.id.splash_extra_leaderboard);
		accountName = (TextView) findViewById(R.id.splash_account_name);
		accountIcon = (ImageView) findViewById(R.id.splash_extra_account);
		fb = (ImageView) findViewById(R.id.splash_facebook);
		tt = (ImageView) findViewById(R.id.splash_twitter);
		gp = (ImageView) findViewById(R.id.splash_google);
		vk = (ImageView) findViewById(R.id.splash_vkontakte);
		// cellsScroll was already chosen in onCreate before this call. The later call from
		// onResume sees the running animation and leaves it alone.
		checkAnimation();
		// If the asset font fails to load, the error is printed and the three text views keep
		// their default typeface.
		try{
			font = Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf");
			
			start.setTypeface(font);
			statistics.setTypeface(font);
			accountName.setTypeface(font);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		billing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  Intent intent = new Intent(getApplicationContext(),BillingActivity.class);
				  startActivity(intent); 
				  overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		// Starts the zoom animation defined in zooming_billing_s on the billing icon.
		billing.startAnimation(mAnimation);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectTypeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		statistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		leaderboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAllLeaderBoards();
			}
		});
		accountName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		accountIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFBPopup();
			}
		});
		tt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEvent("Splash Activity", FlurryUtils.SHARE_TW, "");
				shareTwitter();
			}
		});
		gp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEvent("Splash Activity", FlurryUtils.SHARE_GOOGLE, "");
				try{
					shareGooglePlus();
				}catch(NoClassDefFoundError err){
					Toast.makeText(SplashScreenActivity.this, "Error", Toast.LENGTH_SHORT).show();
				}
			}
		});
		vk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEvent("Splash Activity", FlurryUtils.SHARE_VK, "");
				
				shareVK();
			}
		});
		// The snow view stays visible only while OtherHelpers.isNYNow() is true.
		if (!OtherHelpers.isNYNow()){			
			findViewById(R.id.snow).setVisibility(View.GONE);
		}
	}

	private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            showErrorDialog(resultCode);
	        } else {
	            Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
	            return false;
	        }
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Asks GooglePlayServicesUtil for the error dialog for this code, using
	 * REQUEST_CODE_RECOVER_PLAY_SERVICES as its request code.
	 */
	void showErrorDialog(int code) {
		GooglePlayServicesUtil.getErrorDialog(code, this,
	            REQUEST_CODE_RECOVER_PLAY_SERVICES);
	}
	
	/**
	 * When signed in, this opens the leaderboards directly. Otherwise it sets
	 * needToShowLeaderboard and starts sign-in, and onSignInSucceeded opens them afterwards.
	 */
	private void showAllLeaderBoards() {
		if (isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2002);
		} else {
			needToShowLeaderboard = true;
			beginUserInitiatedSignIn();
		}
	}
	/**
	 * The positive button shares and the negative button invites. Each listener logs its own event
	 * and dismisses the dialog.
	 */
	private void showFBPopup() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setPositiveButton(R.string.fb_share, new ShareFacebookClickListener(this));
		dialog.setNegativeButton(R.string.fb_invite, new InviteFriendsClickListener(this));
		dialog.show();
	}
	
	/**
	 * An already open static session is reused to publish at once. Otherwise a new session is
	 * opened, and publishing waits for its callback.
	 */
	final void shareFacebook(){
		if (Constants.currentSession != null && Constants.currentSession.isOpened()) {
			publishStory();
		} else {
			connectToFB();
		}
	}
	
	final void inviteFriends(){
		Intent intent = new Intent(getApplicationContext(), InviteFriendsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	private void shareTwitter() {
		// The share link is URL-encoded before it is added as a query value, so its own ? or &
		// cannot split the outer query. The Google and VK variants below work the same way.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(SocialShare.getFacebookShareLink()))));
	}
	
	private void shareGooglePlus() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=" + Uri.encode(SocialShare.getFacebookShareLink()))));
	}
	
	private void shareVK() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/share.php?url=" + Uri.encode(SocialShare.getFacebookShareLink()))));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NewSdkApi.onActivityDestroy(this);
		
		// Each destruction adds one to the count, including recreation after a rotation.
		incOpenTimes();
	}

	@Override
	public void onBackPressed() {
		checkOpenTimes();
	}

	/**
	 * Adds one to a non-negative count, for example 4 becomes 5. A count of -1 is left unchanged,
	 * so the user is never asked again.
	 */
	private void incOpenTimes() {
		int openTimes = Preferences.getInstance().getOpenTimes(getApplicationContext());
		if (openTimes != -1) {
			openTimes++;
			Preferences.getInstance().saveOpenTimes(getApplicationContext(), openTimes);
		}
	}

	/**
	 * With a count of 5 or more, back shows the rating dialog instead of finishing. For example, 5
	 * shows the dialog, while 3 or -1 finish right away.
	 */
	private void checkOpenTimes() {
		int openTimes = Preferences.getInstance().getOpenTimes(getApplicationContext());
		if (openTimes >= MAX_START_TIMES) {
			showRateMarketDialog();
		} else {
			finish();
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so one of its three buttons must be chosen, and each of them
	 * finishes the activity. "Yes" opens the store and leaves the count as is, so the dialog can
	 * come back on later back presses. "No" stores -1 so the user is never asked again. "Later"
	 * resets the count to 0, so five more openings are needed.
	 */
	private void showRateMarketDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.rating_message);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.rating_yes, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showMarket();
				dialog.dismiss();
				finish();
			}
		});
		dialog.setNeutralButton(R.string.rating_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Preferences.getInstance().saveOpenTimes(getApplicationContext(), -1);
				dialog.dismiss();
				finish();
			}
		});
		dialog.setNegativeButton(R.string.rating_later, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Preferences.getInstance().saveOpenTimes(getApplicationContext(), 0);
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	
	private void showMarket() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}
	
	/**
	 * Each call replaces the shared static session. onSessionStateChange ignores callbacks from
	 * any session that is no longer current.
	 */
	public void connectToFB() {
		Constants.currentSession = new Session();
		Constants.currentSession.open(sessionStatusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass handles the result first, then it is forwarded to the Facebook session so
		// its login flow can finish.
		super.onActivityResult(requestCode, resultCode, data);
		if (Constants.currentSession != null)
			Constants.currentSession.onActivityResult(this, requestCode, resultCode, data);
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// The identity check skips state changes from an older session that connectToFB has since
		// replaced.
		if (session == Constants.currentSession) {
			if (state.isOpened()) {
				publishStory();
			} else if (state.isClosed()) {
			}
		}
	}

	// ================================================================================================
	// Facebook
	// ================================================================================================

	public void publishStory() {
		// The feed dialog is filled from these keys: title and description come from string
		// resources, and the link is the same one used by the other share buttons.
		Bundle params = new Bundle();
		params.putString("name", getResources().getString(R.string.share_title));
		params.putString("description", getResources().getString(R.string.share_description));
		params.putString("link", SocialShare.getFacebookShareLink());
		params.putString("picture", "http://i.piccy.info/i9/af422b0b82742818d101ff42364ce527/1394970443/6632/715465/binumbers_facebook_share_240.jpg");
		
		// Invoke the dialog
		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(SplashScreenActivity.this, Constants.currentSession, params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				// The outcome depends on the result. No error with a post_id counts as posted. No
				// error without a post_id, or a cancel exception, counts as cancelled. Any other
				// error is reported as a failure.
				if (error == null) {
					final String postId = values.getString("post_id");
					if (postId != null) {
						Toast.makeText(getApplicationContext(), "Message have been posted!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					Toast.makeText(getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
				}
			}
		}).setFrom("").build();
		feedDialog.show();
	}

	/**
	 * Changes the locale of the app resources in place, then relaunches through the launch intent
	 * so screens reload with strings in the new language.
	 */
	public void setLocale(String lang) {

		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		refreshApp();
	}

	private void refreshApp() {
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		// CLEAR_TOP removes the activities above an existing instance of the launch activity, so
		// the new locale takes effect from the start screen.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onSignInFailed() {
		// After a failed sign-in the pending leaderboard request is dropped, so a later successful
		// sign-in does not open it unexpectedly.
		needToShowLeaderboard = false;
	}

	@Override
	public void onSignInSucceeded() {
		// The leaderboard opens only if this sign-in was started by a leaderboard tap. Other
		// sign-ins leave the screen as it is.
		if (needToShowLeaderboard) {
			needToShowLeaderboard = false;
			
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2002);
		}
	}
	
	@Override
	public void registrationSuccess(String regId) {
		// Sends the push registration id together with the country of the device's default locale
		// to the provider's subscription call.
		BinumbersProvider provider = BinumbersProvider.getInstance(this);
		provider.subscribePush(regId, Locale.getDefault().getCountry());
	}
}
