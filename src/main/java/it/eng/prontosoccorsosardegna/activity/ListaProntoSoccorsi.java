/*
 * Downloads the emergency rooms around a departure point, replaces the rows in the local database
 * with them, and lists those rows filtered by type and sorted as set in shared preferences. The
 * departure is either a point chosen earlier, parsed from its stored text, or the device's
 * location, taken from a recent last fix or from the first update. loadList starts LoadTask, whose
 * result goes through saveList and then showList. onResume calls showList again, so a changed
 * filter or order applies without a new download. A tapped row opens Dettaglio with that room's
 * extras and the departure coordinates.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.model.LatLng;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.adapters.DbAdapter;
import it.eng.prontosoccorsosardegna.adapters.ListaProntoSoccorsoAdapter;
import it.eng.prontosoccorsosardegna.model.ListaPs;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;
import it.eng.prontosoccorsosardegna.parser.XmlParser;
import it.eng.prontosoccorsosardegna.rest.RestConnection;
import it.eng.prontosoccorsosardegna.utility.CheckConnection;
import it.eng.prontosoccorsosardegna.utility.CommonUtilities;
import it.eng.prontosoccorsosardegna.utility.Dialogs;
import it.eng.prontosoccorsosardegna.utility.FilterComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoArrivalTimeComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTGreenComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTgreenAndTcarComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTgreenAndTwalkComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTwalkComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTwhiteAndTcarComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTwhiteAndTwalkComparator;
import it.eng.prontosoccorsosardegna.utility.ProntoSoccorsoTwhiteComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The list of emergency rooms: it loads them from the server for the departure, stores them in the
 * database and shows the stored rows with the filter and order chosen in FiltroProntoSoccorso and
 * Ordinamento.
 */
public class ListaProntoSoccorsi extends SherlockActivity {

	/**
	 * Holds flagPartenzaScelta, PartenzaImpostata, partenzaAttualeLatLng, filterCriteria and the
	 * two order criteria that this screen reads and writes.
	 */
	private SharedPreferences settings;
	public static final String PREFS_NAME = "sharedPREFS";
	private EasyTracker easyTracker = null;
	private LocationManager mLocationManager;
	ListView listView;
	/**
	 * showList replaces this list each time it runs, and the click listener reads from it by
	 * position, so it must stay the same list the adapter shows.
	 */
	ArrayList<ProntoSoccorso> listaps = new ArrayList<ProntoSoccorso>();
	/**
	 * These stay 0 until loadList or setDeparture sets them. LoadTask sends them in its query, and
	 * the click listener passes them to Dettaglio.
	 */
	double partenzaLat, partenzaLng;
	/**
	 * Shown in LoadTask.onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listaprontisoccorsi_layout);

		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Elenco PS", "Apertura elenco", "Consultazione elenco ps", null).build());

		listView = (ListView) findViewById(R.id.listViewPS);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(ListaProntoSoccorsi.this, Dettaglio.class);
				// position indexes listaps, which showList sorted before building the adapter from
				// the same list, so the tapped row and the room match.
				i.putExtra("title", listaps.get(position).getPresidio_ospedaliero());
				i.putExtra("partenzaLat", partenzaLat);
				i.putExtra("partenzaLng", partenzaLng);
				// Receives the whole list and the position, together with the title and departure
				// extras set above.
				Mappa.putExtrasProntoSoccorso(i, listaps, position);
				startActivity(i);
			}
		});

		// Downloads happen only here, on refresh and after a granted permission; onResume only
		// redraws from the database.
		loadList();
	}

	/**
	 * Shows the stored rows again, so a filter or order chosen meanwhile is applied.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so whatever rows an earlier load stored are shown
		// while LoadTask downloads.
		showList();
	}

	/**
	 * Finds the departure, the chosen point or the device's location, then loads the rooms for it.
	 */
	public void loadList() {
		// With no network nothing is downloaded, and the rows already shown stay on screen.
		if (!new CheckConnection().isConnected(this)) {
			new Dialogs().noInternetConnetionDialog(this);
			return;
		}
		// A chosen departure takes precedence over the device location, so neither the providers
		// nor the permission are checked in that case.
		if (settings.getBoolean("flagPartenzaScelta", false)) {
			// The point is stored as LatLng.toString writes it: "lat/lng: (lat,lng)".
			String partenza = settings.getString("PartenzaImpostata", "default");
			// For example, "lat/lng: (39.2238,9.1217)" yields the substring "39.2238,9.1217" and
			// the parts 39.2238 and 9.1217. The flag must be set together with this string,
			// because a stored value without parentheses makes substring throw.
			String[] lista = partenza.substring(partenza.indexOf("(") + 1, partenza.indexOf(")")).split(",");
			partenzaLat = Double.parseDouble(lista[0]);
			partenzaLng = Double.parseDouble(lista[1]);
			new LoadTask().execute();
			return;
		}
		boolean gps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// When both providers are off, the dialog offers the location settings and nothing is
		// loaded.
		if (!gps && !network) {
			new Dialogs().noGpsConnetionDialog(this);
			return;
		}
		// Loading continues if either fine or coarse location is granted. If neither is, only fine
		// location is requested, and onRequestPermissionsResult calls loadList again once it is
		// granted.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			return;
		}
		// As in Mappa: a recent last fix is used at once, otherwise the first update sets the departure.
		Location gpsFix = gps ? mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		Location networkFix = network ? mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
		// The GPS fix is tried first, with limit 5000, and then the network fix, with limit 1000.
		// A fix is null when its provider is off, and it is still passed to isLocationRecent.
		if (Mappa.isLocationRecent(gpsFix, 5000))
			setDeparture(gpsFix);
		else if (Mappa.isLocationRecent(networkFix, 1000))
			setDeparture(networkFix);
		else {
			// Both providers may be asked for updates. A minimum time of 1 and a distance of 0
			// request the first fix as soon as possible.
			if (gps)
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, locationListener);
			if (network)
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0, locationListener);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A refusal, or an empty result from an interrupted request, leaves the screen without a
		// download. requestCode is not checked because this class requests only code 1.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			loadList();
	}

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// The listener removes itself from all providers before setDeparture, so later fixes
			// from either provider do not start further downloads.
			mLocationManager.removeUpdates(this);
			setDeparture(location);
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		public void onProviderEnabled(String provider) {}
		public void onProviderDisabled(String provider) {}
	};

	/**
	 * Stores the device's position for Mappa and loads the rooms for it.
	 */
	private void setDeparture(Location location) {
		partenzaLat = location.getLatitude();
		partenzaLng = location.getLongitude();
		SharedPreferences.Editor editor = settings.edit();
		// Stored in LatLng.toString form, the same form loadList parses for a chosen departure.
		editor.putString("partenzaAttualeLatLng", new LatLng(partenzaLat, partenzaLng).toString());
		// commit writes synchronously, so the stored position is in place before the download
		// starts.
		editor.commit();
		new LoadTask().execute();
	}

	/**
	 * Shows the stored rows of the chosen type, sorted by the chosen order. With "tutti" they are
	 * grouped by type afterwards; the sort is stable, so each group keeps that order.
	 */
	public void showList() {
		String filtro = settings.getString("filterCriteria", "default");
		// On first use the filter falls back to GENERALE, and that value is saved so the next read
		// finds it.
		if (filtro.equals("default")) {
			filtro = "GENERALE";
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("filterCriteria", filtro);
			editor.commit();
		}
		ListaPs myLista = new ListaPs();
		myLista.setListaprontosoccorsoFilteredFromDB(new DbAdapter(this), filtro);
		listaps = myLista.getListaprontosoccorso();
		// With "tutti", this order becomes the order inside each type group once FilterComparator
		// has run.
		Collections.sort(listaps, getComparator());
		if (filtro.equals("tutti"))
			Collections.sort(listaps, new FilterComparator());
		// A new adapter is built over the same list object that the click listener indexes.
		listView.setAdapter(new ListaProntoSoccorsoAdapter(this, R.layout.riga_pronto_soccorso, listaps));
	}

	/**
	 * whiteTime or greenTime selects the waiting-time key, combined with carTime or walkTime when
	 * one is set. Without either waiting key, walkTime sorts by walking time, and anything else,
	 * default included, sorts by arrival time. For example, whiteTime with walkTime gives
	 * ProntoSoccorsoTwhiteAndTwalkComparator, and default with carTime gives
	 * ProntoSoccorsoArrivalTimeComparator.
	 */
	private Comparator<ProntoSoccorso> getComparator() {
		String tempoAttesa = settings.getString("waitingTimeOrderCriteria", "default");
		String tempoPercorrenza = settings.getString("arrivalTimeOrderCriteria", "default");
		if (tempoAttesa.equals("whiteTime")) {
			if (tempoPercorrenza.equals("carTime"))
				return new ProntoSoccorsoTwhiteAndTcarComparator();
			if (tempoPercorrenza.equals("walkTime"))
				return new ProntoSoccorsoTwhiteAndTwalkComparator();
			return new ProntoSoccorsoTwhiteComparator();
		}
		if (tempoAttesa.equals("greenTime")) {
			if (tempoPercorrenza.equals("carTime"))
				return new ProntoSoccorsoTgreenAndTcarComparator();
			if (tempoPercorrenza.equals("walkTime"))
				return new ProntoSoccorsoTgreenAndTwalkComparator();
			return new ProntoSoccorsoTGreenComparator();
		}
		if (tempoPercorrenza.equals("walkTime"))
			return new ProntoSoccorsoTwalkComparator();
		return new ProntoSoccorsoArrivalTimeComparator();
	}

	/**
	 * Replaces the stored rows with the rooms from the server.
	 */
	private void saveList(ArrayList<ProntoSoccorso> lista) {
		DbAdapter db = new DbAdapter(this);
		db.open();
		// All rows are deleted first, so afterwards the table holds only the rooms of the last
		// answer; an empty answer leaves it empty.
		db.deleteAllFirsAid();
		for (ProntoSoccorso p : lista) {
			// The arguments must follow the parameter order of saveFirstAid.
			db.saveFirstAid(p.getNome(), p.getIndirizzo(), p.getCoordLat(), p.getCoordLng(),
					p.getPazienti_visita_verde(), p.getPazienti_visita_bianco(), p.getPazienti_visita_arancione(),
					p.getPazienti_visita_azzurro(), p.getPazienti_visita_rosso(), p.getTempo_verde(), p.getTempo_bianco(),
					p.getTempo_azzurro(), p.getTempo_rosso(), p.getTempo_arrivo(), p.getDistanza(), p.getNote(),
					p.getTempo_arrivo_piedi(), p.getTempo_arrivo_bus(), p.getPresidio_ospedaliero(), p.getTipologia(),
					p.getPazienti_visita_giallo(), p.getPazienti_attesa_verde(), p.getPazienti_attesa_bianco(),
					p.getPazienti_attesa_giallo(), p.getPazienti_attesa_rosso(), p.getPazienti_attesa_azzurro(),
					p.getPazienti_attesa_arancione(), p.getTempo_giallo(), p.getUltimo_aggiornamento(),
					p.getPazienti_arrivo118_bianco(), p.getPazienti_arrivo118_giallo(), p.getPazienti_arrivo118_arancione(),
					p.getPazienti_arrivo118_azzurro(), p.getPazienti_arrivo118_rosso(), p.getPazienti_arrivo118_verde());
		}
		db.close();
	}

	/**
	 * Downloads the rooms around the departure. A failed or unreadable answer keeps the stored rows
	 * and shows the error dialog.
	 */
	public class LoadTask extends AsyncTask<Void, Void, ArrayList<ProntoSoccorso>> {

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it stays open until onPostExecute dismisses it,
			// whether the download succeeded or failed.
			dialog = Dialogs.showLoadingDialog(ListaProntoSoccorsi.this);
		}

		/**
		 * A no-argument overload: new LoadTask().execute() resolves here and passes three nulls to
		 * the varargs execute, which doInBackground ignores.
		 */
		public void execute() {
			super.execute(null, null, null);
		}

		@Override
		protected ArrayList<ProntoSoccorso> doInBackground(Void... params) {
			try {
				// The query appends the departure to the base URL from monitorPsUrl, for example
				// listaPS?lat=39.2238&lng=9.1217.
				String response = new RestConnection(CommonUtilities.monitorPsUrl() + "listaPS?lat=" + partenzaLat + "&lng=" + partenzaLng).getResponse();
				return new XmlParser().parseProntoSoccorso(response);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<ProntoSoccorso> lista) {
			// Dismissed before the result is checked, so a failure does not leave the dialog open.
			dialog.dismiss();
			if (lista == null) {
				new Dialogs().serverErrorDialog(ListaProntoSoccorsi.this);
				return;
			}
			// A non-null list replaces the stored rows even when it is empty, and the shown list
			// follows from the database.
			saveList(lista);
			showList();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menulist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			// Refresh runs the whole departure choice again, rereading the chosen point or the
			// device location.
			loadList();
			return true;
		}
		if (itemId == R.id.filtro_categoriaPS)
			intent = new Intent(this, FiltroProntoSoccorso.class);
		if (itemId == R.id.sortList)
			intent = new Intent(this, Ordinamento.class);
		if (itemId == R.id.help)
			intent = new Intent(this, Help.class);
		// CLEAR_TOP brings back an existing instance of that screen from the back stack and closes
		// the screens above it.
		if (itemId == R.id.subitem1) {
			intent = new Intent(this, ScegliPosizione.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (itemId == R.id.subitem2) {
			intent = new Intent(this, Mappa.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (itemId == R.id.subitem4) {
			intent = new Intent(this, MonitorPSAsl.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (itemId == R.id.subitem5)
			intent = new Intent(this, Credits.class);
		if (itemId == R.id.subitem6)
			intent = new Intent(this, CondizioniUso.class);
		if (intent != null) {
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
