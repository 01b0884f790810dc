/*
 * Covers choosing a departure on a map. A map tap or an address search places a single marker and
 * enables Done, and Done stores the point as a LatLng string with flagPartenzaScelta and starts
 * the list. Setup builds the activity, takes its GoogleMap and records the focused address field
 * as the current focus; search types the text, clicks Search and waits for the progress dialog to
 * close.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.ServerRule;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

@RunWith(RobolectricTestRunner.class)
public class ScegliPosizioneTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Stored as ORISTANO.toString(), so the preference must hold exactly that text.
	 */
	private static final LatLng ORISTANO = new LatLng(39.9037, 8.592);

	private ScegliPosizione activity;
	private GoogleMap map;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(ScegliPosizione.class).setup().get();
		map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The address field holds the focus, but Robolectric's getCurrentFocus only reports a view set here.
		View address = activity.findViewById(R.id.insertAddress);
		assertTrue(address.isFocused());
		shadowOf(activity).setCurrentFocus(address);
	}

	@Test
	public void mapTapThenDoneStoresDepartureAndListLoadsForIt() throws Exception {
		// Done stays disabled until a departure exists.
		assertFalse(activity.findViewById(R.id.done).isEnabled());
		map.performMapClick(new LatLng(40.0, 9.0));
		// Two taps leave one marker, at the second point, so each tap replaces the marker.
		map.performMapClick(ORISTANO);
		assertMarkerAt(ORISTANO);

		activity.findViewById(R.id.done).performClick();
		assertEquals(ORISTANO.toString(), prefs().getString("PartenzaImpostata", null));
		assertTrue(prefs().getBoolean("flagPartenzaScelta", false));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListaProntoSoccorsi.class.getName(), next.getComponent().getClassName());

		// The nearest general room comes first: the one in Oristano, not the ones in Cagliari.
		ListaProntoSoccorsi list = Robolectric.buildActivity(ListaProntoSoccorsi.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listViewPS);
		ServerRule.idleUntil(() -> rows.getCount() > 0);
		// getItemAtPosition returns the room model, so this reads its hospital name instead of the
		// row text.
		assertEquals("Ospedale San Martino", ((ProntoSoccorso) rows.getItemAtPosition(0)).getPresidio_ospedaliero());
	}

	@Test
	public void searchMovesDepartureToFoundPlace() throws Exception {
		search("Via Roma, Cagliari");
		LatLng cagliari = new LatLng(39.2238, 9.1217);
		assertMarkerAt(cagliari);
		// The camera moves onto the found place, compared exactly.
		assertEquals(cagliari, map.getCameraPosition().target);

		activity.findViewById(R.id.done).performClick();
		assertEquals(cagliari.toString(), prefs().getString("PartenzaImpostata", null));
	}

	@Test
	public void searchForUnknownPlaceKeepsDeparture() throws Exception {
		search("Atlantide");
		// An unknown place with no earlier departure leaves the map empty and Done disabled.
		assertTrue(map.getMarkers().isEmpty());
		assertFalse(activity.findViewById(R.id.done).isEnabled());

		map.performMapClick(ORISTANO);
		search("Atlantide");
		// A failed search after a map tap keeps the earlier marker.
		assertMarkerAt(ORISTANO);
		activity.findViewById(R.id.done).performClick();
		assertEquals(ORISTANO.toString(), prefs().getString("PartenzaImpostata", null));
	}

	/** Types the address and taps Search, then waits for the geocoding to end. */
	private void search(String address) throws Exception {
		((TextView) activity.findViewById(R.id.insertAddress)).setText(address);
		activity.findViewById(R.id.searchPosition).performClick();
		// Captured right after the click, so the wait watches the dialog that this search opened.
		Dialog progress = ShadowDialog.getLatestDialog();
		ServerRule.idleUntil(() -> !progress.isShowing());
	}

	private void assertMarkerAt(LatLng point) {
		List<Marker> markers = map.getMarkers();
		assertEquals(1, markers.size());
		assertEquals(point, markers.get(0).getPosition());
		// Every call also checks that Done became enabled.
		assertTrue(activity.findViewById(R.id.done).isEnabled());
	}

	private static SharedPreferences prefs() {
		// The file name is written literally and must match the one the activity writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPREFS", Context.MODE_PRIVATE);
	}
}
