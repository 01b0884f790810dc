/*
 * Tests and Host.main only act through Robolectric: the device's GPS fixes, the screens' waits and
 * the main looper are all driven by the code below.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import it.eng.prontosoccorsosardegna.activity.ListaProntoSoccorsi;
import it.eng.prontosoccorsosardegna.activity.SplashScreen;

/**
 * Stand-in for the device that hosts the app: it runs the app under Robolectric from its launcher
 * activity, with the server stand-in (stubs/monitorps-data.xml) on loopback, and prints each
 * screen's texts and dialogs as they show. It does the host's part only: a location fix in
 * Cagliari, Agree on the first-launch disclaimer, and starting each activity that a screen asks
 * for, up to the list of emergency rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	public static void main(String[] args) {
		MonitorPsServer server = MonitorPsServer.start(0, Paths.get("stubs/monitorps-data.xml"));
		System.setProperty("monitorps.url", server.getBaseUrl() + "monitorps/app/");
		System.setProperty("woosmap.url", server.getBaseUrl());
		Result result = new JUnitCore().run(Host.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private Dialog shown;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
		print(activity);
		AlertDialog disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("[host] Agree");
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		while (!(activity instanceof ListaProntoSoccorsi)) {
			Intent next = waitForNext(activity);
			System.out.println("[host] start " + next.getComponent().getShortClassName());
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// The device's GPS gives a fix to the screen that waits for one.
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(39.2238);
			fix.setLongitude(9.1217);
			// A device's GPS keeps sending fixes; here each started screen gets one fix, at fixed
			// coordinates, stamped with the current time.
			fix.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(fix);
			print(activity);
		}
		for (int i = 0; i < 500 && ((AdapterView<?>) activity.findViewById(it.eng.prontosoccorsosardegna.R.id.listViewPS)).getCount() == 0; i++)
			idle(20);
		print(activity);
	}

	private Intent waitForNext(Activity activity) throws InterruptedException {
		// A user could wait on; this gives up after 500 rounds, at least 10 seconds, and fails the
		// run.
		for (int i = 0; i < 500; i++) {
			idle(20);
			printDialog();
			if (shadowOf(activity).peekNextStartedActivity() != null)
				return shadowOf(activity).getNextStartedActivity();
		}
		throw new AssertionError("no activity started by " + activity);
	}

	private void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Robolectric's main looper, unlike a device's, runs only when idled, so each step
		// advances its clock 20 ms and also sleeps 20 ms of real time for threads outside it, such
		// as the server's.
		Thread.sleep(millis);
	}

	private void print(Activity activity) throws InterruptedException {
		idle(20);
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
		print(activity.getWindow().getDecorView(), "   ");
		printDialog();
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(indent + "- row " + (i + 1));
				print(list.getAdapter().getView(i, null, (ViewGroup) list), indent + "  ");
			}
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}

	private void printDialog() {
		Dialog dialog = ShadowAlertDialog.getLatestDialog();
		if (dialog == null || dialog == shown || !dialog.isShowing())
			return;
		shown = dialog;
		System.out.println("[dialog] " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
	}
}
