/*
 * From the Help screen, checks that each of the six main menu items starts the activity at the
 * same index of the screens array, and that the Credits and Conditions of use screens show their
 * string resources.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.eng.prontosoccorsosardegna.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void mainMenuItemsOpenTheScreensTheyName() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		int[] items = { R.id.subitem1, R.id.subitem2, R.id.subitem3, R.id.subitem4, R.id.subitem5, R.id.subitem6 };
		Class<?>[] screens = { ScegliPosizione.class, Mappa.class, ListaProntoSoccorsi.class, MonitorPSAsl.class,
				Credits.class, CondizioniUso.class };
		// Items and screens are paired by index, so both arrays must keep the same order and
		// length.
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(help).clickMenuItem(items[i]));
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own click started.
			Intent started = shadowOf(help).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void creditsAndConditionsOfUseShowTheirText() {
		assertText(Credits.class, R.id.textFinancing, R.string.financing);
		assertText(CondizioniUso.class, R.id.useCondition, R.string.disclaimer);
	}

	private static void assertText(Class<? extends Activity> screen, int viewId, int stringId) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// The whole text of the view must equal the string resource exactly.
		assertEquals(activity.getString(stringId), ((TextView) activity.findViewById(viewId)).getText().toString());
	}
}
