/*
 * Exercises the ASL monitor screen. It first lists the ASLs from a string array in one ListView;
 * tapping an ASL fetches its rooms from the ServerRule's server and swaps the same view's adapter
 * to ListaPSFromAslAdapter. Helpers build rows through the adapter and tap by position. The tests
 * check the room rows and icons, the detail intent with its monitor page, and the dialogs for a
 * missing connection or a server error.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.ServerRule;
import it.eng.prontosoccorsosardegna.adapters.ListaPSFromAslAdapter;

@RunWith(RobolectricTestRunner.class)
public class MonitorPSAslTest {

	@Rule
	public ServerRule server = new ServerRule();

	private MonitorPSAsl activity;
	private ListView list;

	private void open() {
		activity = Robolectric.buildActivity(MonitorPSAsl.class).setup().get();
		list = (ListView) activity.findViewById(R.id.listaAsl);
	}

	private View row(int position) {
		// A null convertView makes the adapter build a new row each time.
		return list.getAdapter().getView(position, null, list);
	}

	private void tap(int position) {
		// The row view is passed to the item click, so a listener that reads the clicked view
		// finds a real row.
		list.performItemClick(row(position), position, position);
	}

	/** Taps ASL 8 Cagliari and waits for its rooms. */
	private void openCagliari() throws Exception {
		// Position 7 is the eighth ASL in the array; the last test confirms its row reads "ASL 8
		// Cagliari".
		tap(7);
		// The same ListView first shows the ASLs, so a change of adapter class is what marks the
		// end of the load.
		ServerRule.idleUntil(() -> list.getAdapter() instanceof ListaPSFromAslAdapter);
	}

	private String rowText(int position, int textId) {
		return ((TextView) row(position).findViewById(textId)).getText().toString();
	}

	/** Waits for an alert other than before and the progress dialog. */
	private AlertDialog waitForAlert(AlertDialog before) throws Exception {
		ServerRule.idleUntil(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// Excluding before keeps a second wait from returning the first alert; with before
			// null, any alert that is not the progress dialog ends the wait.
			return latest != null && latest != before && !(latest instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsTheAsls() {
		open();
		String[] asl = activity.getResources().getStringArray(R.array.asl_in_sardegna_2022);
		// One row per entry of the array, in the same order.
		assertEquals(asl.length, list.getAdapter().getCount());
		for (int i = 0; i < asl.length; i++)
			assertEquals(asl[i], rowText(i, R.id.nomeAsl));
	}

	@Test
	public void tappingAnAslShowsItsRoomsFromTheServer() throws Exception {
		open();
		openCagliari();
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing()); // the progress dialog is gone
		assertEquals(3, list.getAdapter().getCount()); // the stand-in's ASL8 rooms, in order
		assertEquals("Pronto Soccorso Generale", rowText(0, R.id.nomeOspedale));
		assertEquals("Pronto Soccorso Ortopedico", rowText(1, R.id.nomeOspedale));
		assertEquals("Pronto Soccorso Pediatrico", rowText(2, R.id.nomeOspedale));
		// the icon follows the tipologia: GENERALE, SPECIALISTICO, PEDIATRICO
		int[] icons = { R.drawable.ic_g_square, R.drawable.ic_s_square, R.drawable.ic_p_square };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) row(i).findViewById(R.id.categoriaPS);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void roomOpensDetailWhoseMonitorButtonOpensItsPage() throws Exception {
		open();
		openCagliari();
		tap(1);
		// Position 1 is the Ortopedico row, whose room is Ospedale Marino.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Dettaglio.class.getName(), detail.getComponent().getClassName());
		assertEquals("Ospedale Marino", detail.getStringExtra("title"));
		assertEquals("39.2116", detail.getStringExtra("destlat"));
		assertTrue(detail.getBooleanExtra("monitorPSWeb", false));
		// The monitor page is the url_stub string followed by the room's id, 102, and the browser
		// intent must carry that same string.
		String page = activity.getString(R.string.url_stub) + "102";
		assertEquals(page, detail.getStringExtra("urlMonitor"));

		Dettaglio dettaglio = Robolectric.buildActivity(Dettaglio.class, detail).setup().get();
		assertEquals("Ospedale Marino", ((TextView) dettaglio.findViewById(R.id.nameAndGoToPS)).getText().toString());
		View monitor = dettaglio.findViewById(R.id.goToPSDetail);
		assertEquals(View.VISIBLE, monitor.getVisibility());
		monitor.performClick();
		Intent browser = shadowOf(dettaglio).getNextStartedActivity();
		// The monitor button opens the page through an ACTION_VIEW intent whose data is the URL.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(page, browser.getDataString());

		// opened from the list, without monitorPSWeb, the detail has no monitor button
		detail.removeExtra("monitorPSWeb");
		dettaglio = Robolectric.buildActivity(Dettaglio.class, detail).setup().get();
		assertEquals(View.GONE, dettaglio.findViewById(R.id.goToPSDetail).getVisibility());
	}

	@Test
	public void noConnectionOrServerErrorShowsDialogAndKeepsTheAsls() throws Exception {
		open();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The current network info is kept so it can be restored; a null active network makes the
		// tap show the connection warning.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(7);
		AlertDialog alert = waitForAlert(null);
		assertEquals(activity.getString(R.string.warningConn), shadowOf(alert).getTitle().toString());
		assertEquals(activity.getString(R.string.questionConn), shadowOf(alert).getMessage().toString());
		alert.dismiss();

		shadowOf(cm).setActiveNetworkInfo(network);
		Files.write(server.data, "<broken".getBytes()); // the stand-in answers 500
		tap(7);
		// Passing the first alert makes only a new one end this wait.
		alert = waitForAlert(alert);
		assertEquals(activity.getString(R.string.error), shadowOf(alert).getTitle().toString());
		assertEquals(activity.getString(R.string.text_server_error), shadowOf(alert).getMessage().toString());
		// After the error, the ASL list is still shown.
		assertEquals("ASL 8 Cagliari", rowText(7, R.id.nomeAsl));
	}
}
