/*
 * Tests the splash screen: the first-launch disclaimer that Back cannot close, the reset of the
 * stored departure on each launch, the 1.5 s delay, and the version check against the server,
 * which either starts the list or shows an update or server-error dialog. passSplash moves the
 * main looper past the delay and then waits for either a started activity or a new dialog, and
 * each test then checks which of the two happened. The no-connection case shows only its dialog.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Reached through the activity's PREFS_NAME constant, the same file the splash reads and
	 * resets.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SplashScreen.PREFS_NAME, Context.MODE_PRIVATE);

	/** Waits the splash delay, then until the version check has answered. */
	private static void passSplash(SplashScreen splash) throws InterruptedException {
		// Remembering the dialog already shown, such as the disclaimer, keeps it from ending the
		// wait.
		Dialog before = ShadowAlertDialog.getLatestDialog();
		// Advances the paused main looper's clock by 1500 ms, which runs tasks posted with up to
		// that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ServerRule.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestDialog() != before);
	}

	@Test
	public void firstLaunchAgreeThenVersionCheckOpensList() throws Exception {
		// A departure is stored before launch to show that the splash resets it.
		prefs.edit().putBoolean("flagPartenzaScelta", true).putString("PartenzaImpostata", "lat/lng: (39.0,9.0)").commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.disclaimer), shadowOf(disclaimer).getMessage());
		disclaimer.onBackPressed();
		// Back leaves the disclaimer showing, so it cannot be skipped.
		assertTrue(disclaimer.isShowing());

		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("accepted", false));
		assertFalse(prefs.getBoolean("flagPartenzaScelta", true));
		// After accepting, the flag is false and the departure holds the "default" string.
		assertEquals("default", prefs.getString("PartenzaImpostata", null));

		// Nothing is asked of the server before the 1.5 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		passSplash(splash);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ListaProntoSoccorsi.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterLaunchSkipsDisclaimerAndResetsDeparture() throws Exception {
		prefs.edit().putBoolean("accepted", true).putBoolean("flagPartenzaScelta", true)
				.putString("PartenzaImpostata", "lat/lng: (39.0,9.0)").commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertFalse(prefs.getBoolean("flagPartenzaScelta", true));
		assertEquals("default", prefs.getString("PartenzaImpostata", null));
		passSplash(splash);
		assertEquals(ListaProntoSoccorsi.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderVersionShowsNotUpdatedDialog() throws Exception {
		String data = new String(Files.readAllBytes(server.data), "UTF-8");
		// Unlike editData, nothing checks that the text was found; if it is absent the list opens
		// and the null assertion below fails.
		Files.write(server.data, data.replace("currentVersion=\"30\"", "currentVersion=\"31\"").getBytes("UTF-8"));
		prefs.edit().putBoolean("accepted", true).commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		passSplash(splash);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(splash.getString(R.string.notUpdatedApp), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void unreachableServerShowsTheServerError() throws Exception {
		// With the server stopped, the version request fails and the server-error dialog is
		// expected.
		server.server.stop();
		prefs.edit().putBoolean("accepted", true).commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		passSplash(splash);
		assertNull(shadowOf(splash).getNextStartedActivity());
		AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(splash.getString(R.string.error), shadowOf(error).getTitle());
		assertEquals(splash.getString(R.string.text_server_error), shadowOf(error).getMessage());
	}

	@Test
	public void leavingBeforeTheDelayEndsGoesNoFurther() throws Exception {
		prefs.edit().putBoolean("accepted", true).commit();
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = controller.get();
		// Leaving and destroying the activity before the delay runs out must stop it from going
		// on.
		splash.onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Fifty 20 ms sleeps, each followed by idle, give about a second for any background result
		// to be posted and run.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void withoutConnectionOnlyTheDialogShows() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the launch show the connection question.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(splash.getString(R.string.questionConn), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
		// Five seconds is well past the delay, yet no activity is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The disclaimer was never accepted, so the accepted key was never written.
		assertFalse(prefs.contains("accepted"));
	}
}
