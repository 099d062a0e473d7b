/*
 * Drives SplashScreenActivity under Robolectric, started from the manifest's launcher intent. It
 * checks the effects: analytics events read back from the stub tracker's log, started intents,
 * view visibility and backgrounds, SharedPreferences keys, database rows and dialogs. launch()
 * stores the controller, so later steps can pause, resume or destroy the same activity.
 * Asynchronous work is awaited by polling with short sleeps and by idling the main looper.
 */
package by.brironor.binumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;
import by.brironor.binumbers.MainActivity;
import by.brironor.binumbers.R;
import by.brironor.binumbers.billing.BillingActivity;
import by.brironor.binumbers.database.HelperFactory;
import by.brironor.binumbers.database.model.User;
import by.brironor.binumbers.preferences.Preferences;
import by.brironor.binumbers.server.GameServer;
import by.brironor.binumbers.utils.Constants;
import by.brironor.binumbers.utils.OtherHelpers;
import by.brironor.binumbers.utils.SocialShare;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
	
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<SplashScreenActivity> controller;
	
	/** Opens the activity that the manifest's launcher intent names. */
	private SplashScreenActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// A manifest that names another launcher activity fails here, before any screen behaviour
		// is checked.
		assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// resume-time work has already run when this returns.
		controller = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
		return controller.get();
	}
	
	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}
	
	private String events() {
		StringBuilder events = new StringBuilder();
		// The Tracker stub logs each hit as "screen=NAME {category=..., action=Phone}", so tests
		// match "action=" substrings in the joined text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			events.append(item.msg).append('\n');
		}
		return events.toString();
	}
	
	private Intent next() {
		// Each call consumes one started intent, so repeated calls return them in start order,
		// then null.
		return shadowOf(app).getNextStartedActivity();
	}
	
	private void idle() {
		// Runs the tasks posted to the main looper, such as the Session stub's OPENED callback and
		// work queued by dialog clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private int background(SplashScreenActivity activity, int id) {
		// Returns the drawable resource id the background was inflated from, so it compares
		// directly with R.drawable constants.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
	
	private void click(int button) {
		// Always acts on the most recently shown dialog, then lets its queued effects run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}
	
	@Test
	public void phoneLaunchLogsLocksPortraitAndShowsOneStrip() {
		SplashScreenActivity activity = launch();
		assertTrue(events().contains("action=Init"));
		assertTrue(events().contains("action=Phone"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// The holiday strip depends on the device date, so the expected visibility is computed
		// from isNYNow instead of being fixed.
		boolean ny = OtherHelpers.isNYNow();
		assertEquals(ny ? View.GONE : View.VISIBLE, activity.findViewById(R.id.linear_layout).getVisibility());
		assertEquals(ny ? View.VISIBLE : View.GONE, activity.findViewById(R.id.linear_layout_ny).getVisibility());
		assertEquals(ny ? View.VISIBLE : View.GONE, activity.findViewById(R.id.snow).getVisibility());
		// A plain launch with no saved game starts no other screen.
		assertNull(next());
	}
	
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletLandscapeKeepsOrientationAndTheme() {
		SplashScreenActivity activity = launch();
		// The tablet layout has a ScrollView with this id, which shows the sw600dp resources were
		// used.
		assertTrue(activity.findViewById(R.id.splash_cell_for_animation) instanceof ScrollView);
		assertTrue(events().contains("action=Tablet"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout).getVisibility());
		// Unlike the phone case, the tablet keeps the plain strip whatever the date.
		assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_ny).getVisibility());
		assertEquals(R.drawable.main_backgroung, background(activity, R.id.splash_layout));
	}
	
	@Test
	public void buttonsStartTheirScreens() {
		SplashScreenActivity activity = launch();
		int[] ids = {R.id.splash_start, R.id.splash_statistics, R.id.splash_account_name, R.id.splash_extra_account, R.id.splash_extra_settings};
		Class<?>[] screens = {SelectTypeActivity.class, StatisticsActivity.class, LoginActivity.class, LoginActivity.class, BillingActivity.class};
		// Each click starts one screen, and next() pops them in order; the account name and the
		// extra account button both lead to LoginActivity.
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		assertTrue(activity.findViewById(R.id.splash_extra_settings).getAnimation() != null);
	}
	
	@Test
	public void unfinishedGameIsReopenedOnce() {
		Preferences.getInstance().saveIsGameInProgress(app, true);
		// Type 3 goes into secure_preferences, which the launch reads back as the level extra.
		prefs("secure_preferences").edit().putInt("last_game_type", 3).commit();
		launch();
		Intent intent = next();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("level", -1));
		// The flag is cleared on reopening, so a later launch stays on the splash screen.
		assertFalse(Preferences.getInstance().getIsGameInProgress(app));
	}
	
	@Test
	public void firstLaunchCreatesTheDefaultUserOnce() throws Exception {
		// Game data left from before users existed; the default user must take it over.
		prefs("secure_preferences").edit().putString("state", "2,0,4,0").putInt("best_score", 512).putInt("current_score", 128).commit();
		SplashScreenActivity activity = launch();
		// User creation ends asynchronously, so this polls for up to 500 × 10 ms = 5 s until the
		// flag turns false, idling the looper so main-thread follow-ups run.
		for (int i = 0; i < 500 && Preferences.getInstance().needToCreateEmptyUser(app); i++) {
			Thread.sleep(10);
			idle();
		}
		List<User> users = HelperFactory.getHelper().getUserDAO().queryForAll();
		assertEquals(1, users.size());
		User user = users.get(0);
		assertTrue(user.isSelected);
		assertEquals("2,0,4,0", user.curState_2048);
		assertEquals(512, user.best_2048);
		// current_score 128 becomes the first of four "|"-separated fields, the rest being 0.
		assertEquals("128|0|0|0", user.extra1);
		assertEquals(user.id, prefs("preferences").getInt("user_id", -1));
		assertEquals(user.name, ((TextView) activity.findViewById(R.id.splash_account_name)).getText().toString());
		
		Preferences.getInstance().saveUserName(app, "Anna");
		// Second launch with the flag already cleared: no new row may appear, and the saved name
		// replaces the database name in the view.
		activity = launch();
		// A fixed wait lets any stray background insert land before the row count is checked.
		Thread.sleep(100);
		assertEquals(1, HelperFactory.getHelper().getUserDAO().countOf());
		assertEquals("Anna", ((TextView) activity.findViewById(R.id.splash_account_name)).getText().toString());
	}
	
	@Test
	public void resumeSetsTheTheme() {
		// Written before launch so the first resume already sees the dark theme.
		prefs("preferences").edit().putBoolean("dark_theme", true).commit();
		SplashScreenActivity activity = launch();
		assertEquals(R.drawable.main_background_dark, background(activity, R.id.splash_layout));
		assertEquals(R.drawable.start_to_play_dark_theme_selector, background(activity, R.id.splash_start));
		assertEquals(R.drawable.how_to_play_dark_theme, background(activity, R.id.splash_statistics));
		assertTrue(events().contains("action=Theme dark"));
		
		prefs("preferences").edit().putBoolean("dark_theme", false).commit();
		// Pausing and resuming the same activity must re-read the theme and swap every background
		// back to the light drawables.
		controller.pause().resume();
		assertEquals(R.drawable.main_backgroung, background(activity, R.id.splash_layout));
		assertEquals(R.drawable.start_to_play_selector, background(activity, R.id.splash_start));
		assertEquals(R.drawable.how_to_play, background(activity, R.id.splash_statistics));
		assertTrue(events().contains("action=Theme light"));
	}
	
	@Test
	public void resumeRunsOrClearsTheStripAnimation() {
		SplashScreenActivity activity = launch();
		// Only the strip visible for the current date carries the animation.
		View strip = activity.findViewById(OtherHelpers.isNYNow() ? R.id.linear_layout_ny : R.id.linear_layout);
		Animation animation = strip.getAnimation();
		assertTrue(animation instanceof TranslateAnimation);
		assertEquals(Animation.INFINITE, animation.getRepeatCount());
		
		prefs("preferences").edit().putBoolean("mode_animation", false).commit();
		// With animation saved off, the next resume must clear the running animation, not just
		// leave it stopped.
		controller.pause().resume();
		assertNull(strip.getAnimation());
	}
	
	private void rate(int button) {
		// A stored count of 5 makes the back press show a dialog that cannot be cancelled, instead
		// of finishing the activity; any of its buttons then finishes the activity.
		Preferences.getInstance().saveOpenTimes(app, 5);
		SplashScreenActivity activity = launch();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
		click(button);
		assertTrue(activity.isFinishing());
		// Destroyed so the next call's launch starts a fresh activity.
		controller.destroy();
	}
	
	@Test
	public void backPressFinishesOrAsksForRating() {
		// On a fresh install, back finishes at once and the count goes from 0 to 1.
		launch().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertEquals(1, Preferences.getInstance().getOpenTimes(app));
		
		// Each rate call starts from a count of 5: the neutral button leaves -1, the negative 1,
		// and the positive 6 plus a store intent.
		rate(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(-1, Preferences.getInstance().getOpenTimes(app));
		rate(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, Preferences.getInstance().getOpenTimes(app));
		rate(AlertDialog.BUTTON_POSITIVE);
		assertEquals(6, Preferences.getInstance().getOpenTimes(app));
		Intent market = next();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=by.brironor.binumbers", market.getDataString());
	}
	
	@Test
	public void facebookSharesAndInvites() {
		// Cleared so sharing has to open a new session through the Session stub.
		Constants.currentSession = null;
		SplashScreenActivity activity = launch();
		activity.findViewById(R.id.splash_facebook).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// The stub posts the session's OPENED callback to the main looper, which click's idle
		// runs, so the feed dialog is already showing afterwards.
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(popup.isShowing());
		assertTrue(events().contains("action=Share FB"));
		assertTrue(Constants.currentSession.isOpened());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The WebDialog stub's message is the story's name, description and link, so the store
		// link must be among the feed parameters.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(SocialShare.getFacebookShareLink()));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Message have been posted!", ShadowToast.getTextOfLatestToast());
		
		// Calling the share directly skips the chooser and reuses the now-open session; Cancel
		// must give the cancelled toast.
		activity.shareFacebook();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
		
		activity.findViewById(R.id.splash_facebook).performClick();
		// In the chooser, the negative button leads to inviting friends instead of sharing.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(events().contains("action=Invite FB"));
		assertEquals(InviteFriendsActivity.class.getName(), next().getComponent().getClassName());
	}
	
	@Test
	public void twitterGoogleAndVkOpenTheirSharePages() {
		SplashScreenActivity activity = launch();
		int[] ids = {R.id.splash_twitter, R.id.splash_google, R.id.splash_vkontakte};
		String[] events = {"Share TW", "Share Google", "Share VK"};
		String[] hosts = {"twitter.com", "plus.google.com", "vk.com"};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertTrue(events().contains("action=" + events[i]));
			Intent intent = next();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(hosts[i], intent.getData().getHost());
			// Each share page receives the store link as its url query parameter.
			assertEquals(SocialShare.getFacebookShareLink(), intent.getData().getQueryParameter("url"));
		}
	}
	
	@Test
	public void leaderboardSignsInAndOpensTheLeaderboards() {
		SplashScreenActivity activity = launch();
		activity.onSignInSucceeded();
		// A sign-in success on its own must not open the leaderboards.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The same result is expected on both clicks, so the leaderboards open whether or not a
		// sign-in has already happened.
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.splash_extra_leaderboard).performClick();
			ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(2002, leaderboards.requestCode);
			assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
		}
	}
	
	@Test
	public void launchSubscribesPushAtTheServer() throws Exception {
		// The server listens on the port taken from server_url, so BinumbersProvider's request
		// reaches it.
		HttpServer server = GameServer.start(new URL(app.getString(R.string.server_url)).getPort());
		try {
			launch();
			// The post runs on the provider's own thread, so this polls for up to 5 s instead of
			// idling the looper.
			for (int i = 0; i < 500 && GameServer.subscriptions.isEmpty(); i++) {
				Thread.sleep(10);
			}
			String subscription = GameServer.subscriptions.get(0);
			// The regId is the 36-character UUID the NotificationManager stub issues, and the
			// country comes from the default locale.
			assertTrue(subscription.matches("regId=[-0-9a-f]{36}&country=" + Locale.getDefault().getCountry()));
		} finally {
			// Stopped in finally so the port is free for later tests, even when an assertion
			// fails.
			server.stop(0);
		}
	}
	
	@Test
	public void setLocaleRestartsTheLauncherActivity() {
		SplashScreenActivity activity = launch();
		activity.setLocale("ru");
		assertEquals("ru", activity.getResources().getConfiguration().locale.getLanguage());
		Intent intent = next();
		assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
		// CLEAR_TOP makes the restarted splash screen replace the one already in the stack.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
