/*
 * Drives the emergency-room list activity against the ServerRule's data. Each test stores a
 * departure in shared preferences, builds the activity, waits for the progress dialog to close,
 * and reads rows back through the list's adapter. Filter and sort screens are reached by clicking
 * a menu item, building the started activity from its intent and clicking its views, and then the
 * list is paused and resumed as if the user had returned to it. Some tests rewrite the server's
 * data file first, to change a waiting time or drop a room. The location test instead starts with
 * no stored departure.
 */
package it.eng.prontosoccorsosardegna.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ListaProntoSoccorsiTest {

	/**
	 * Row text is compared exactly against these names, so they must match the hospital names in
	 * the server data character for character, escaped quotes included.
	 */
	private static final String BROTZU = "Ospedale San Michele - A.O. Brotzu", SASSARI = "Ospedale SS. Annunziata - A.O.U. Sassari",
			NUORO = "Ospedale San Francesco", ORISTANO = "Ospedale San Martino", OLBIA = "Ospedale Giovanni Paolo II",
			MARINO = "Ospedale Marino", MICROCITEMICO = "Ospedale Microcitemico \"Antonio Cao\"";
	/**
	 * Written in the LatLng.toString form, the same form the other tests store as the departure
	 * and the location test expects back in the preferences.
	 */
	private static final String CAGLIARI = "lat/lng: (39.2238,9.1217)";

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * JUnit builds a new instance for each test and Robolectric gives each test a fresh
	 * application, so these preferences start empty every time.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ListaProntoSoccorsi.PREFS_NAME, Context.MODE_PRIVATE);
	private ActivityController<ListaProntoSoccorsi> controller;
	private ListaProntoSoccorsi list;

	/** Opens the list for a chosen departure and waits for the server's rooms. */
	private void open(String departure) throws Exception {
		// commit writes synchronously, so the flag and departure are already stored when setup
		// runs the activity's onCreate.
		prefs.edit().putBoolean("flagPartenzaScelta", true).putString("PartenzaImpostata", departure).commit();
		controller = Robolectric.buildActivity(ListaProntoSoccorsi.class).setup();
		list = controller.get();
		// setup returns after onResume, but the rooms arrive later from the server, so rows may be
		// read only after this wait.
		awaitLoad();
	}

	private static void awaitLoad() throws Exception {
		// With no alert at all, instanceof is false and the condition holds at once; otherwise it
		// holds once the progress dialog is gone or something else is on top.
		ServerRule.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private ListView listView() {
		return (ListView) list.findViewById(R.id.listViewPS);
	}

	private String text(int row, int viewId) {
		// Passing a null convertView makes the adapter build a fresh row, so the text always
		// belongs to the row asked for.
		return ((TextView) listView().getAdapter().getView(row, null, listView()).findViewById(viewId)).getText().toString();
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// The null check on the adapter yields an empty list before any data has been set, which
		// the location test relies on while it polls.
		for (int i = 0; listView().getAdapter() != null && i < listView().getAdapter().getCount(); i++)
			names.add(text(i, R.id.prontoSoccorso));
		return names;
	}

	/** Opens the screen of the menu item, clicks the views there, and returns to the list's rows. */
	private List<String> choose(int menuItem, Class<? extends Activity> screen, int... views) {
		assertTrue(shadowOf(list).clickMenuItem(menuItem));
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The menu item must have launched the expected screen; that screen is then built from the
		// same intent, so any extras the list passed reach it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
		for (int view : views)
			opened.findViewById(view).performClick();
		// The clicked views must end with an OK button that finishes the screen; the pause and
		// resume on the next line then make the list pick up the new choice.
		assertTrue(opened.isFinishing());
		controller.pause().resume();
		return names();
	}

	private List<String> filterBy(int view) {
		return choose(R.id.filtro_categoriaPS, FiltroProntoSoccorso.class, view, R.id.ok_filter_button);
	}

	private List<String> sortBy(int... views) {
		// Copies the views into an array one longer so OK is always clicked last, for example
		// {checkTempoBianco} becomes {checkTempoBianco, ok_button}.
		int[] withOk = Arrays.copyOf(views, views.length + 1);
		withOk[views.length] = R.id.ok_button;
		return choose(R.id.sortList, Ordinamento.class, withOk);
	}

	private void editData(String from, String to) throws Exception {
		String data = new String(Files.readAllBytes(server.data), "UTF-8");
		// replaceAll treats from as a regular expression; this fails when it matches nothing, so a
		// data file that no longer contains the text is caught here and not as a puzzling order
		// mismatch.
		assertNotEquals(data, data.replaceAll(from, to));
		Files.write(server.data, data.replaceAll(from, to).getBytes("UTF-8"));
	}

	@Test
	public void chosenDepartureShowsGeneralRoomsByArrivalTimeWithTheirTimes() throws Exception {
		open(CAGLIARI);
		// Times are shown as hours and minutes; the refresh test shows the mapping, where
		// bianco="185" is displayed as "Bianco 3:05" and 20 as "Bianco 0:20".
		assertEquals(asList(BROTZU, ORISTANO, NUORO, SASSARI, OLBIA), names());
		assertEquals("Arrivo 0:04  ", text(0, R.id.tempoDiAttesa));
		assertEquals("  Bianco 3:05", text(0, R.id.tempoBianco));
		assertEquals("  Verde 1:35", text(0, R.id.tempoVerde));
		assertEquals("Arrivo 2:54  ", text(3, R.id.tempoDiAttesa));
		// Sassari's white wait is shown as ">6h" rather than in hours and minutes.
		assertEquals("  Bianco >6h", text(3, R.id.tempoBianco));
		assertEquals("  Verde 2:20", text(3, R.id.tempoVerde));
	}

	@Test
	public void filterScreenChoosesTheTypeShown() throws Exception {
		open(CAGLIARI);
		// Each call replaces the previous type: after the pediatric choice, choosing the
		// specialist type shows only Marino, not Marino plus the pediatric room.
		assertEquals(asList(MICROCITEMICO), filterBy(R.id.checkPediatrico));
		assertEquals(asList(MARINO), filterBy(R.id.checkSpecialistico));
		assertEquals(asList(BROTZU, ORISTANO, NUORO, SASSARI, OLBIA), filterBy(R.id.checkGenerale));
	}

	@Test
	public void sortScreenOrdersByWaitingTimeAddedToTheChosenTravelTime() throws Exception {
		// Oristano's green wait made the longest, so green and white waits rank the rooms differently.
		editData("verde=\"55\"", "verde=\"150\"");
		// A departure further north, so the car, imageButton2 and imageButton3 travel times give
		// different rankings.
		open("lat/lng: (39.815,9.35)");
		assertEquals(asList(ORISTANO, NUORO, OLBIA, BROTZU, SASSARI), sortBy(R.id.checkTempoBianco));
		// Only the travel button is clicked, yet the white-wait choice from the previous visit
		// still applies, so the wait choice persists between visits.
		assertEquals(asList(ORISTANO, NUORO, BROTZU, OLBIA, SASSARI), sortBy(R.id.imageButton2));
		assertEquals(asList(NUORO, ORISTANO, BROTZU, OLBIA, SASSARI), sortBy(R.id.imageButton3));
		// The green choice alone ranks differently from the calls after it, and the last call in
		// this test falls back to the car order, so the travel choice holds only for the visit it
		// was clicked in.
		assertEquals(asList(NUORO, OLBIA, BROTZU, SASSARI, ORISTANO), sortBy(R.id.checkTempoVerde));
		assertEquals(asList(NUORO, BROTZU, OLBIA, ORISTANO, SASSARI), sortBy(R.id.imageButton2));
		assertEquals(asList(NUORO, BROTZU, ORISTANO, OLBIA, SASSARI), sortBy(R.id.imageButton3));
		// No waiting-time order: by walking time when walking was chosen, else by car. Brotzu and
		// Oristano are both 66 minutes away by car (kept in the server's order); on foot Oristano is nearer.
		assertEquals(asList(NUORO, ORISTANO, BROTZU, SASSARI, OLBIA), sortBy(R.id.imageButton3, R.id.checkNoOrder));
		// The arrival column follows the chosen walking time too.
		assertEquals("Arrivo 11:24  ", text(0, R.id.tempoDiAttesa));
		assertEquals(asList(NUORO, BROTZU, ORISTANO, SASSARI, OLBIA), sortBy(R.id.checkNoOrder));
	}

	@Test
	public void allTypesAreGroupedByTypeEachInTheChosenOrder() throws Exception {
		open(CAGLIARI);
		filterBy(R.id.checkTutti);
		// With all types shown, the general rooms come first, then the specialist one, then the
		// pediatric one, each group in the chosen order.
		assertEquals(asList(ORISTANO, NUORO, OLBIA, BROTZU, SASSARI, MARINO, MICROCITEMICO), sortBy(R.id.checkTempoVerde));
		int[] icons = { R.drawable.ic_g_square, R.drawable.ic_s_square, R.drawable.ic_p_square };
		for (int i = 0; i < 3; i++) {
			// Rows 4, 5 and 6 are the last general room and the two after it, so the icon must
			// change exactly at each type boundary.
			ImageView icon = (ImageView) listView().getAdapter().getView(4 + i, null, listView()).findViewById(R.id.categoriaPS);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void refreshShowsTheServersNewData() throws Exception {
		open(CAGLIARI);
		editData("bianco=\"185\"", "bianco=\"20\"");
		// (?s) lets .*? run across line breaks, and the lazy match stops at the first closing tag,
		// so only the element with psid 221 is removed; Olbia is the row that disappears.
		editData("(?s)<prontoSoccorso psid=\"221\".*?</prontoSoccorso>", "");
		// Refresh reloads on the same activity, with no pause or resume needed.
		assertTrue(shadowOf(list).clickMenuItem(R.id.refresh));
		awaitLoad();
		assertEquals(asList(BROTZU, ORISTANO, NUORO, SASSARI), names());
		assertEquals("  Bianco 0:20", text(0, R.id.tempoBianco));
	}

	@Test
	public void tapOpensDettaglioWithTheRoomsValues() throws Exception {
		open(CAGLIARI);
		// Position 3 is Sassari in the arrival order shown above; the departure travels as doubles
		// and the room's values as strings.
		listView().performItemClick(null, 3, 3);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Dettaglio.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals(SASSARI, extras.getString("title"));
		assertEquals(39.2238, extras.getDouble("partenzaLat"), 0);
		assertEquals(9.1217, extras.getDouble("partenzaLng"), 0);
		assertEquals("40.7212", extras.getString("destlat"));
		assertEquals("375", extras.getString("tvisita"));
		assertEquals("4", extras.getString("pazientiAttesaAzzurro"));
		assertEquals("3", extras.getString("pazientiAttesaArancione"));
		assertEquals("1", extras.getString("pazienti_arrivo118_arancione"));
		assertEquals("0", extras.getString("pazienti_arrivo118_azzurro"));
	}

	@Test
	public void roomWithoutWhiteTimeShowsWithoutItAndItsDetailSaysNotAvailable() throws Exception {
		// Removing the attribute together with its trailing space keeps the element well formed,
		// and every room with exactly that value loses its white time.
		editData("bianco=\"185\" ", "");
		open(CAGLIARI);
		assertEquals(asList(BROTZU, ORISTANO, NUORO, SASSARI, OLBIA), names());
		assertEquals("", text(0, R.id.tempoBianco));
		assertEquals("  Verde 1:35", text(0, R.id.tempoVerde));
		listView().performItemClick(null, 0, 0);
		// The detail is built from the intent the tap started, so it sees the room without its
		// white time.
		Dettaglio d = Robolectric.buildActivity(Dettaglio.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Non disponibile", ((TextView) d.findViewById(R.id.textView6)).getText().toString());
	}

	@Test
	public void serverErrorKeepsTheStoredRowsAndShowsTheError() throws Exception {
		open(CAGLIARI);
		// Non-XML content makes the next refresh fail to parse.
		Files.write(server.data, "broken".getBytes("UTF-8"));
		shadowOf(list).clickMenuItem(R.id.refresh);
		awaitLoad();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.error), shadowOf(error).getTitle());
		assertEquals(list.getString(R.string.text_server_error), shadowOf(error).getMessage());
		// After the error, pausing and resuming rebuilds the rows from the data kept from the
		// first load.
		controller.pause().resume();
		assertEquals(asList(BROTZU, ORISTANO, NUORO, SASSARI, OLBIA), names());
	}

	@Test
	public void withoutChosenDepartureTheDevicesLocationIsUsedAndStored() throws Exception {
		ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, the activity asks the user to turn on GPS instead of loading.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		controller = Robolectric.buildActivity(ListaProntoSoccorsi.class).setup();
		list = controller.get();
		assertEquals(list.getString(R.string.questionGPS), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(list).clickMenuItem(R.id.refresh);
		// After GPS is turned on, refresh asks for fine location; the test grants it and then
		// invokes the permission callback by hand, with request code 1.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		list.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED });

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.2238);
		here.setLongitude(9.1217);
		here.setTime(System.currentTimeMillis());
		location.simulateLocation(here);
		// The fix starts the load asynchronously; names stays empty while the adapter is null, so
		// polling it is a safe end signal.
		ServerRule.idleUntil(() -> !names().isEmpty());
		// The device position is stored in the same LatLng.toString form as a chosen departure.
		assertEquals(CAGLIARI, prefs.getString("partenzaAttualeLatLng", null));
		assertEquals(asList(BROTZU, ORISTANO, NUORO, SASSARI, OLBIA), names());
	}
}
