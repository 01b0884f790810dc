/*
 * Tests Dettaglio against rooms served by a local test server. Each case rewrites the server's
 * data file with a single room through serveRoom; openDetail then fetches and parses it as
 * ListaProntoSoccorsi does and starts Dettaglio with the same extras. The cases cover the shown
 * texts, column visibility, time format and icon, and what tapping the room's name starts with and
 * without a chosen departure.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.ArrayList;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.ServerRule;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;
import it.eng.prontosoccorsosardegna.parser.XmlParser;
import it.eng.prontosoccorsosardegna.rest.RestConnection;
import it.eng.prontosoccorsosardegna.utility.CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class DettaglioTest {

	/**
	 * The rule starts a new server and data file for each test, so a room written in one test
	 * never reaches another.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * A paediatric room without yellow and orange codes (the server leaves their counts out, the
	 * parser makes them -1). Each count is unique: tens for the row (1 waiting, 2 in visit,
	 * 3 arriving by 118), units for the colour. Then a room that has yellow and orange but no azure.
	 */
	@Test
	public void showsRoomAndHidesUnusedColumns() throws Exception {
		// The times are white 50, green 25 and azure 20. Because every count differs, a value
		// shown in the wrong view fails as a wrong number.
		serveRoom("PEDIATRICO", "bianco=\"50\" verde=\"25\" azzurro=\"20\" rosso=\"0\"",
				"bianco=\"11\" verde=\"12\" azzurro=\"13\" rosso=\"14\"",
				"bianco=\"21\" verde=\"22\" azzurro=\"23\" rosso=\"24\"",
				"bianco=\"31\" verde=\"32\" azzurro=\"33\" rosso=\"34\"");
		Dettaglio d = openDetail();

		assertTexts(d, R.id.nameAndGoToPS, "Ospedale Microcitemico", R.id.textView4, "Ospedale Microcitemico",
				R.id.numberpstext, "Via Edward Jenner, 09121 Cagliari", R.id.note, "Fino a 14 anni.",
				R.id.ultAggValue, "Ultimo aggiornamento: 17/12/2026 10:30",
				R.id.pazientiInAttesaBianco, "11", R.id.pazientiInAttesaVerde, "12",
				R.id.pazientiInAttesaAzzurro, "13", R.id.pazientiInAttesaRosso, "14",
				R.id.textView3, "21", R.id.textView2, "22", R.id.pazientiInVisitaAzzurro, "23",
				R.id.pazientiInVisitaRosso, "24",
				R.id.pazientiInArrivo118Bianco, "31", R.id.pazientiInArrivo118Verde, "32",
				R.id.pazientiInArrivo118Azzurro, "33", R.id.pazientiInArrivo118Rosso, "34",
				R.id.textView6, "0:50", R.id.textView5, "0:25", R.id.tempoAzzurro, "0:20");
		// ic_p_square is expected for PEDIATRICO, just as timesAndIcon expects ic_g_square for
		// GENERALE.
		assertEquals(R.drawable.ic_p_square, icon(d));
		// Yellow and orange are hidden because the served room has no counts for them; azure is
		// shown because it has one.
		assertColumns(d, View.GONE, View.GONE, View.VISIBLE);

		// A count of 0 for orange still shows its column, while the missing azure count hides the
		// azure column.
		serveRoom("GENERALE", "bianco=\"50\" verde=\"25\"", "giallo=\"1\" arancione=\"0\"", "", "");
		assertColumns(openDetail(), View.VISIBLE, View.VISIBLE, View.GONE);
	}

	/** Minutes become h:mm with two-digit minutes; 6 hours or more show as ">6h", "10000 minuti" as not available. The icon follows the type. */
	@Test
	public void timesAndIcon() throws Exception {
		// For example, 185 minutes is 3 h 5 min, so "3:05"; 360 reaches 6 hours and shows ">6h",
		// while 359 is still "5:59".
		Object[][] cases = {
				// type, times, icon, white, green, azure
				{ "GENERALE", "bianco=\"185\" verde=\"95\" azzurro=\"60\"", R.drawable.ic_g_square, "3:05", "1:35", "1:00" },
				{ "SPECIALISTICO", "bianco=\"360\" verde=\"400\" azzurro=\"361\"", R.drawable.ic_s_square, ">6h", ">6h", ">6h" },
				{ "GENERALE", "bianco=\"359\" verde=\"5\" azzurro=\"135\"", R.drawable.ic_g_square, "5:59", "0:05", "2:15" },
				{ "GENERALE", "bianco=\"10000 minuti\" verde=\"5\" azzurro=\"1\"", R.drawable.ic_g_square, "Non disponibile", "0:05", "0:01" } };
		for (Object[] c : cases) {
			serveRoom((String) c[0], (String) c[1], "", "", "");
			Dettaglio d = openDetail();
			// The served attribute string is the assertion message, so a failure names its case.
			assertEquals(c[1].toString(), c[2], icon(d));
			assertTexts(d, R.id.textView6, c[3], R.id.textView5, c[4], R.id.tempoAzzurro, c[5]);
		}
	}

	@Test
	public void withoutChosenDepartureOkStartsNavigation() throws Exception {
		serveRoom("GENERALE", "bianco=\"10\" verde=\"10\"", "", "", "");
		Dettaglio d = openDetail();

		AlertDialog dialog = tapName(d);
		assertEquals(d.getString(R.string.navigation), shadowOf(dialog).getMessage());
		// The negative button only closes the dialog, so no activity is started.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(d).getNextStartedActivity());

		tapName(d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent nav = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, nav.getAction());
		// With no chosen departure, the navigation intent targets the room's coordinates from the
		// served file.
		assertEquals("google.navigation:q=39.2312,9.1118", nav.getDataString());
	}

	@Test
	public void withChosenDepartureOkShowsRouteFromIt() throws Exception {
		// Only the flag is set, with no stored point; the expected route starts at the extras
		// 39.2238,9.1217 that openDetail passes.
		prefs().edit().putBoolean("flagPartenzaScelta", true).commit();
		serveRoom("GENERALE", "bianco=\"10\" verde=\"10\"", "", "", "");
		Dettaglio d = openDetail();

		AlertDialog dialog = tapName(d);
		assertEquals(d.getString(R.string.seePath), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent route = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?saddr=39.2238,9.1217&daddr=39.2312,9.1118", route.getDataString());
	}

	/** Makes the server list just one room, at 39.2312,9.1118, with these attributes. */
	private void serveRoom(String type, String times, String waiting, String visit, String by118) throws Exception {
		// This replaces the whole file, so the next answer lists only this room. An empty
		// attribute string leaves that element with no attributes.
		Files.writeString(server.data, "<monitorps currentVersion=\"30\"><prontoSoccorso psid=\"103\">"
				+ "<nome>Pronto Soccorso</nome><presidio>Ospedale Microcitemico</presidio>"
				+ "<indirizzo>Via Edward Jenner, 09121 Cagliari</indirizzo><lat>39.2312</lat><lng>9.1118</lng>"
				+ "<tipologia>" + type + "</tipologia><note>Fino a 14 anni.</note>"
				+ "<ultimoAggiornamento>17/12/2026 10:30</ultimoAggiornamento>"
				+ "<tempi " + times + "/><inAttesa " + waiting + "/><inVisita " + visit + "/><arrivo118 " + by118 + "/>"
				+ "</prontoSoccorso></monitorps>");
	}

	/** Opens the detail of the first room the server lists for Cagliari, with the extras the list puts. */
	private Dettaglio openDetail() throws Exception {
		// This is the same request and parsing as in LoadTask, through the real RestConnection and
		// XmlParser, so parsing is tested as well.
		String answer = new RestConnection(CommonUtilities.monitorPsUrl() + "listaPS?lat=39.2238&lng=9.1217").getResponse();
		ArrayList<ProntoSoccorso> rooms = new XmlParser().parseProntoSoccorso(answer);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Dettaglio.class);
		i.putExtra("title", rooms.get(0).getPresidio_ospedaliero());
		i.putExtra("partenzaLat", 39.2238);
		i.putExtra("partenzaLng", 9.1217);
		Mappa.putExtrasProntoSoccorso(i, rooms, 0);
		// setup runs the activity through create, start and resume, so the views are filled in
		// when this returns.
		return Robolectric.buildActivity(Dettaglio.class, i).setup().get();
	}

	private static AlertDialog tapName(Dettaglio d) {
		d.findViewById(R.id.nameAndGoToPS).performClick();
		// The dialog just opened by the click is the latest one shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static SharedPreferences prefs() {
		// Uses the same file name as ListaProntoSoccorsi.PREFS_NAME, so the screens read the flag
		// written here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPREFS", Context.MODE_PRIVATE);
	}

	private static int icon(Dettaglio d) {
		// getCreatedFromResId returns the drawable resource the image was built from, so the icon
		// is compared by resource id.
		return shadowOf(((ImageView) d.findViewById(R.id.catPSDettaglio)).getDrawable()).getCreatedFromResId();
	}

	private static void assertColumns(Dettaglio d, int yellow, int orange, int azure) {
		assertEquals(yellow, d.findViewById(R.id.colonna_gialla).getVisibility());
		assertEquals(orange, d.findViewById(R.id.colonna_arancione).getVisibility());
		assertEquals(azure, d.findViewById(R.id.colonna_azzurra).getVisibility());
	}

	/** Pairs of view id and expected text. */
	private static void assertTexts(Dettaglio d, Object... idAndText) {
		for (int k = 0; k < idAndText.length; k += 2) {
			TextView v = (TextView) d.findViewById((Integer) idAndText[k]);
			// The view's resource name is the assertion message, so a failure names the view.
			assertEquals(d.getResources().getResourceEntryName((Integer) idAndText[k]), idAndText[k + 1], v.getText().toString());
		}
	}
}
