/*
 * Shows the ASLs from a string array. Tapping one downloads that ASL's emergency rooms and swaps
 * the list's adapter for them; after that, a tap opens Dettaglio for the room with its monitor
 * page URL. Whether listaps is null tells the single click listener which of the two stages it is
 * in. A failed download keeps the ASL list on screen and shows the server error dialog.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.adapters.ListaAslAdapter;
import it.eng.prontosoccorsosardegna.adapters.ListaPSFromAslAdapter;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;
import it.eng.prontosoccorsosardegna.parser.XmlParser;
import it.eng.prontosoccorsosardegna.rest.RestConnection;
import it.eng.prontosoccorsosardegna.utility.CheckConnection;
import it.eng.prontosoccorsosardegna.utility.CommonUtilities;
import it.eng.prontosoccorsosardegna.utility.Dialogs;

import java.util.ArrayList;

/**
 * The monitor by ASL: the list of the ASLs, then the emergency rooms of the chosen one on the same
 * list. A room opens Dettaglio with the button to its monitor page.
 */
public class MonitorPSAsl extends SherlockActivity {

	private EasyTracker easyTracker = null;
	ListView listView;
	/**
	 * This stays null until a download succeeds. Nothing resets it, so this instance never goes
	 * back to the ASL list.
	 */
	ArrayList<ProntoSoccorso> listaps = null;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitorps_lista_asl_layout);

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Monitor PS", "Apertura elenco ASL", "Consultazione monitor ps", null).build());

		listView = (ListView) findViewById(R.id.listaAsl);
		listView.setAdapter(new ListaAslAdapter(this, R.layout.riga_lista_asl, getResources().getStringArray(R.array.asl_in_sardegna_2022)));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listaps == null)
					loadAsl(getResources().getStringArray(R.array.codice_asl_in_sardegna_2022)[position]);
				else {
					Intent i = new Intent(MonitorPSAsl.this, Dettaglio.class);
					i.putExtra("title", listaps.get(position).getPresidio_ospedaliero());
					Mappa.putExtrasProntoSoccorso(i, listaps, position);
					// Unlike ListaProntoSoccorsi, no departure coordinates are passed; instead,
					// the two monitor extras are added.
					i.putExtra("monitorPSWeb", true);
					i.putExtra("urlMonitor", listaps.get(position).getUrl());
					startActivity(i);
				}
			}
		});
	}

	private void loadAsl(String codiceAsl) {
		if (!new CheckConnection().isConnected(this))
			new Dialogs().noInternetConnetionDialog(this);
		else
			new LoadTask().execute(codiceAsl);
	}

	/**
	 * Downloads the rooms of one ASL and gives each its monitor page.
	 */
	public class LoadTask extends AsyncTask<String, Void, ArrayList<ProntoSoccorso>> {

		@Override
		protected void onPreExecute() {
			dialog = Dialogs.showLoadingDialog(MonitorPSAsl.this);
		}

		@Override
		protected ArrayList<ProntoSoccorso> doInBackground(String... codiceAsl) {
			try {
				String response = new RestConnection(CommonUtilities.monitorPsUrl() + "listaPSAsl?codiceAsl=" + codiceAsl[0]).getResponse();
				ArrayList<ProntoSoccorso> lista = new XmlParser().parseProntoSoccorso(response);
				for (ProntoSoccorso p : lista)
					p.setUrl(getString(R.string.url_stub) + p.getPsid());
				return lista;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<ProntoSoccorso> lista) {
			dialog.dismiss();
			if (lista == null) {
				new Dialogs().serverErrorDialog(MonitorPSAsl.this);
				return;
			}
			// Once this is set, the click listener opens rooms instead of loading an ASL.
			listaps = lista;
			listView.setAdapter(new ListaPSFromAslAdapter(MonitorPSAsl.this, R.layout.riga_lista_ospedali, listaps));
		}
	}
}
