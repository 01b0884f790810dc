package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import it.eng.prontosoccorsosardegna.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void firstLaunchAgreeOpensList() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(disclaimer);
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ServerRule.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ListaProntoSoccorsi.class.getName(), next.getComponent().getClassName());
	}
}
