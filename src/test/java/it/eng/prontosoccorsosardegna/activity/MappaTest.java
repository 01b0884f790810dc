/*
 * Checks the map screen once the list activity has loaded the rooms for a stored departure. Setup
 * stores the departure, builds the list and waits for its rows, grants fine location, then builds
 * the map activity and takes the GoogleMap from its fragment. The tests read the markers and
 * camera, click info windows to start the detail activity, and check when location updates are
 * registered.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashMap;
import java.util.Map;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MappaTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static final LatLng DEPARTURE = new LatLng(39.2238, 9.1217);

	private ActivityController<Mappa> controller;
	private Mappa mappa;
	private GoogleMap map;

	/** The list stores the rooms for the chosen departure (and the filter GENERALE); then the map opens. */
	@Before
	public void loadRoomsAndOpenMap() throws Exception {
		// The file name is written literally here; it must stay equal to the one the activities
		// use, or the departure never reaches the list.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedPREFS", Context.MODE_PRIVATE).edit()
				.putBoolean("flagPartenzaScelta", true).putString("PartenzaImpostata", DEPARTURE.toString()).commit();
		ListView rows = (ListView) Robolectric.buildActivity(ListaProntoSoccorsi.class).setup().get()
				.findViewById(R.id.listViewPS);
		// The list loads in the background, so the map is built only after rows exist.
		ServerRule.idleUntil(() -> rows.getCount() > 0);

		// Granted before the map is built, so its setup registers location updates, which the last
		// test relies on.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		controller = Robolectric.buildActivity(Mappa.class).setup();
		mappa = controller.get();
		map = ((SupportMapFragment) mappa.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void markersOfFilteredRoomsAndDepartureCameraAroundThem() {
		Map<String, LatLng> expected = new HashMap<String, LatLng>();
		expected.put("Ospedale San Michele - A.O. Brotzu", new LatLng(39.2530, 9.1046));
		expected.put("Ospedale SS. Annunziata - A.O.U. Sassari", new LatLng(40.7212, 8.5592));
		expected.put("Ospedale San Francesco", new LatLng(40.3268, 9.3271));
		expected.put("Ospedale San Martino", new LatLng(39.9083, 8.5979));
		expected.put("Ospedale Giovanni Paolo II", new LatLng(40.9277, 9.4893));
		// Only the five general rooms and the departure are expected, so the specialist and
		// pediatric rooms must not get markers.
		expected.put(mappa.getString(R.string.choosenPosition), DEPARTURE);

		Map<String, LatLng> shown = new HashMap<String, LatLng>();
		for (Marker m : map.getMarkers())
			shown.put(m.getTitle(), m.getPosition());
		// Map equality ignores order but fails on any missing, extra or moved marker; two markers
		// sharing a title would collapse into one entry here.
		assertEquals(expected, shown);

		// Centre of the box from the departure (south) and Olbia (north), Sassari (west) and Olbia (east).
		LatLng target = map.getCameraPosition().target;
		// Worked numbers: (39.2238 + 40.9277) / 2 = 40.07575 and, below, (8.5592 + 9.4893) / 2 =
		// 9.02425.
		assertEquals((39.2238 + 40.9277) / 2, target.latitude, 1e-9);
		assertEquals((8.5592 + 9.4893) / 2, target.longitude, 1e-9);
	}

	@Test
	public void roomInfoWindowOpensItsDetailDepartureInfoWindowNothing() {
		map.performInfoWindowClick(marker(mappa.getString(R.string.choosenPosition)));
		// The departure marker's info window starts no activity.
		assertNull(shadowOf(mappa).getNextStartedActivity());

		map.performInfoWindowClick(marker("Ospedale San Michele - A.O. Brotzu"));
		Intent detail = shadowOf(mappa).getNextStartedActivity();
		assertEquals(Dettaglio.class.getName(), detail.getComponent().getClassName());
		// The route in the detail starts from the chosen departure.
		assertEquals(DEPARTURE.latitude, detail.getDoubleExtra("partenzaLat", 0), 0);
		assertEquals(DEPARTURE.longitude, detail.getDoubleExtra("partenzaLng", 0), 0);

		// The detail shows that room, as the list stored it: address, destination, waiting azure and orange.
		Dettaglio d = Robolectric.buildActivity(Dettaglio.class, detail).setup().get();
		assertEquals("Piazzale Alessandro Ricchi 1, 09134 Cagliari", text(d, R.id.numberpstext));
		// The destination latitude travels as a string that keeps all four decimals of the data,
		// "39.2530".
		assertEquals("39.2530", detail.getStringExtra("destlat"));
		assertEquals("3", text(d, R.id.pazientiInAttesaAzzurro));
		assertEquals("2", text(d, R.id.pazientiInAttesaArancione));
	}

	/** Location updates are asked for only with the permission, and only while the map shows. */
	@Test
	public void locationUpdatesWithPermissionWhileShown() {
		ShadowLocationManager location = shadowOf((LocationManager) mappa.getSystemService(Context.LOCATION_SERVICE));
		// With the permission granted, setup registers a listener, pause removes it and resume
		// registers it again.
		assertFalse(location.getLocationUpdateListeners().isEmpty());
		controller.pause();
		assertTrue(location.getLocationUpdateListeners().isEmpty());
		controller.resume();
		assertFalse(location.getLocationUpdateListeners().isEmpty());
		// The first activity is destroyed so that its listeners cannot count in the check that
		// follows.
		controller.pause().stop().destroy();

		// GPS off, network on, no permission yet: it asks for the permission and asks for no update.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The network provider stays enabled.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Mappa withoutPermission = Robolectric.buildActivity(Mappa.class).setup().get();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(withoutPermission).getLastRequestedPermission().requestedPermissions[0]);
		// Without the permission, no listener is registered at all.
		assertTrue(location.getLocationUpdateListeners().isEmpty());
	}

	private static String text(Dettaglio d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private Marker marker(String title) {
		for (Marker m : map.getMarkers())
			if (m.getTitle().equals(title))
				return m;
		// A missing title fails as an assertion naming the marker, not with a null pointer later
		// on.
		throw new AssertionError("no marker " + title);
	}
}
