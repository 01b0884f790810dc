/*
 * Builds list rows for green-code entries with the same layout as the red adapter, but divides the
 * shown values by 60. The "Checktime" preference, defaulting to "enabled", selects either the
 * total green time or the green wait time. Either value is parsed as an int and divided by 60 with
 * integer division before it is printed as minutes.
 */
package it.eng.prontosoccorsosardegna.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.List;

public class ListaProntoSoccorsoVerdeAdapter extends ArrayAdapter<ProntoSoccorso> {
	private final Context context;
	public static final String PREFS_NAME = "sharedPREFS";
	private SharedPreferences settings;

	public ListaProntoSoccorsoVerdeAdapter(Context context,int textViewResourceId,
			List listaProntoSoccorso) {
		super(context, textViewResourceId, listaProntoSoccorso);
		this.context = context;
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String checkTime= settings.getString("Checktime","enabled");
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.riga_pronto_soccorso, null);
		TextView pronto_soccorso = (TextView)itemView.findViewById(R.id.prontoSoccorso);
		TextView tempo_attesa = (TextView)itemView.findViewById(R.id.tempoDiAttesa);
		ProntoSoccorso ps = getItem(position);
		pronto_soccorso.setText(Html.fromHtml(ps.getNome()));
		if(checkTime.equals("enabled")) {
			// The no-estimate marker here is "100000", not the "10000" used by the red adapter.
			if (ps.getTempototaleverde().equals("100000")) {
				tempo_attesa.setText(R.string.no_estimated_time);

			} else
				tempo_attesa.setText("Visita fra " + Integer.valueOf(ps.getTempototaleverde())/60 + " min.");
		}else
			tempo_attesa.setText("Tempo di attesa stimato  "+Integer.valueOf(ps.getTempo_verde())/60+" min.");


		return itemView;
	}
}
