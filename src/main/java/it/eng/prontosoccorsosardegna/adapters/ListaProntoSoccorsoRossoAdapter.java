/*
 * Builds one list row per ProntoSoccorso for red-code entries, showing the name rendered from HTML
 * and a wait text. Each getView call reads "Checktime" from the private "sharedPREFS" store. When
 * it is "enabled" (also the default if unset) the row shows the total red time; otherwise it shows
 * the red wait time. Both values are printed as minutes without conversion.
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

public class ListaProntoSoccorsoRossoAdapter extends ArrayAdapter<ProntoSoccorso>{

	private final Context context;
	public static final String PREFS_NAME = "sharedPREFS";
	private SharedPreferences settings;



	public ListaProntoSoccorsoRossoAdapter(Context context,int textViewResourceId,
			List listaProntoSoccorso) {
		super(context, textViewResourceId, listaProntoSoccorso);
		this.context = context;
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every call, so a preference change shows on the next redraw without rebuilding
		// the adapter.
		String checkTime= settings.getString("Checktime","enabled");
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not used, so every call inflates a new row with no parent attached.
		View itemView = inflater.inflate(R.layout.riga_pronto_soccorso, null);
		TextView pronto_soccorso = (TextView)itemView.findViewById(R.id.prontoSoccorso);
		TextView tempo_attesa = (TextView)itemView.findViewById(R.id.tempoDiAttesa);
		ProntoSoccorso ps = getItem(position);
		pronto_soccorso.setText(Html.fromHtml(ps.getNome()));

		if(checkTime.equals("enabled")) {
			// Exact string comparison: only a total of exactly "10000" shows the no_estimated_time
			// string instead of a number, and the value must be non-null here.
			if (ps.getTempototalerosso().equals("10000")) {
				tempo_attesa.setText(R.string.no_estimated_time);
			} else {
				tempo_attesa.setText("Visita fra " + ps.getTempototalerosso() + " min.");
			}
		}
		else
			tempo_attesa.setText("Tempo di attesa stimato  "+ ps.getTempo_rosso()+ " min.");


		return itemView;
	}

}
