/*
 * Builds each row of the first-aid list from a ProntoSoccorso: the hospital name rendered as HTML,
 * a category icon, an arrival time, the white and green waiting times, and the last update. The
 * filter criterion is read from the "sharedPREFS" preferences once, in the constructor. The
 * arrival-time criterion is read again on every getView call. Times stored as minute counts in
 * text are parsed and shown as h:mm, and waiting times of six hours or more show as ">6h". The
 * numeric and string fields are shared scratch state that every row overwrites.
 */
package it.eng.prontosoccorsosardegna.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.List;

public class ListaProntoSoccorsoAdapter extends ArrayAdapter<ProntoSoccorso> {


    public static final String PREFS_NAME = "sharedPREFS";
    ImageView iconaPS;
    int hoursCarArrival, minutesCarArrival, hoursWalkArrival, minutesWalkArrival;
    int greenTimeHours, greenTimeMinutes, tempoVerdeInMin, tempoBiancoinMin, whiteTimeHours, whiteTimeMinutes;
    String minutesCarArrivalString, minutesWalkArrivalString, whiteTimeMinutesString, greenTimeMinutesString;
    String tempoMacchina, tempoPiedi;
    private final Context context;
    private SharedPreferences settings;
    String filtro;


    /**
     * filtro is fixed here, so a change to "filterCriteria" only shows up in a new adapter. A
     * missing key gives "default", which matches none of the icon checks below.
     */
    public ListaProntoSoccorsoAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        filtro = settings.getString("filterCriteria", "default");

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.riga_pronto_soccorso, null);
        TextView prontoSoccorso = (TextView) row.findViewById(R.id.prontoSoccorso);
        TextView tempoDiAttesa = (TextView) row.findViewById(R.id.tempoDiAttesa);
        TextView tempoBianco = (TextView) row.findViewById(R.id.tempoBianco);
        TextView tempoVerdeView = (TextView) row.findViewById(R.id.tempoVerde);
        TextView ultimoAggiornamento = (TextView) row.findViewById(R.id.ultimoAggiornamentoValue);
        iconaPS = (ImageView) row.findViewById(R.id.categoriaPS);

        // When the filter names a single type, every row gets that type's icon whatever the item's
        // own tipologia. Only "tutti" chooses the icon per item, further down.
        if (filtro.equals("GENERALE")) {

            iconaPS.setImageResource(R.drawable.ic_g_square);

        }
        if (filtro.equals("SPECIALISTICO")) {

            iconaPS.setImageResource(R.drawable.ic_s_square);

        }
        if (filtro.equals("PEDIATRICO")) {

            iconaPS.setImageResource(R.drawable.ic_p_square);

        }


        ProntoSoccorso p = getItem(position);


        // The presidio text is parsed as HTML, so its entities and tags are rendered rather than
        // shown literally.
        prontoSoccorso.setText(Html.fromHtml(p.getPresidio_ospedaliero()));

        if (filtro.equals("tutti")) {

            if (p.getTipologia().equals("GENERALE")) {

                iconaPS.setImageResource(R.drawable.ic_g_square);

            }


            if (p.getTipologia().equals("SPECIALISTICO")) {

                iconaPS.setImageResource(R.drawable.ic_s_square);

            }

            if (p.getTipologia().equals("PEDIATRICO")) {

                iconaPS.setImageResource(R.drawable.ic_p_square);

            }
        }

        // Any value other than "walkTime", including the "default" fallback, selects the car
        // arrival time.
        String tempoPercorrenza = settings.getString("arrivalTimeOrderCriteria", "default");

        if (tempoPercorrenza.equals("walkTime")) {

            // The stored walk time is a whole number of minutes as text. For example, "75" gives 1
            // and 15 and shows "1:15", while "5" gives 0 and 5 and is padded to "0:05". Null or
            // non-numeric text throws NumberFormatException.
            hoursWalkArrival = Integer.parseInt(p.getTempo_arrivo_piedi()) / 60;


            minutesWalkArrival = Integer.parseInt(p.getTempo_arrivo_piedi()) % 60;

            minutesWalkArrivalString = String.valueOf(minutesWalkArrival);

            // Only single-digit minutes need a leading zero. The else branch prints the int
            // directly, which already has two digits.
            if (minutesWalkArrivalString.length() < 2) {

                minutesWalkArrivalString = "0" + minutesWalkArrivalString;

                tempoDiAttesa.setText(context.getString(R.string.arrivalTime) + " " + hoursWalkArrival + ":" + minutesWalkArrivalString + "  ");

            } else {
                tempoDiAttesa.setText(context.getString(R.string.arrivalTime) + " " + hoursWalkArrival + ":" + minutesWalkArrival + "  ");

            }
        } else {

            // Same minutes-to-h:mm split as the walk branch, applied to the car time. For example,
            // "130" gives 2 and 10, shown "2:10".
            hoursCarArrival = Integer.parseInt(p.getTempo_arrivo()) / 60;


            minutesCarArrival = Integer.parseInt(p.getTempo_arrivo()) % 60;

            minutesCarArrivalString = String.valueOf(minutesCarArrival);

            if (minutesCarArrivalString.length() < 2) {

                minutesCarArrivalString = "0" + minutesCarArrivalString;

                tempoDiAttesa.setText(context.getString(R.string.arrivalTime) + " " + hoursCarArrival + ":" + minutesCarArrivalString + "  ");

            } else {
                tempoDiAttesa.setText(context.getString(R.string.arrivalTime) + " " + hoursCarArrival + ":" + minutesCarArrival + "  ");

            }

        }


        // A null or empty white time, which the column allows, leaves the row without one.
        // Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(p.getTempo_bianco())) {
            tempoBiancoinMin = Integer.valueOf(p.getTempo_bianco());

            whiteTimeHours = tempoBiancoinMin / 60;
            whiteTimeMinutes = tempoBiancoinMin % 60;
            whiteTimeMinutesString = String.valueOf(whiteTimeMinutes);
            // For example, 400 minutes gives 6 hours and shows ">6h", while 359 gives 5 hours 59
            // and shows "5:59".
            if (whiteTimeHours >= 6) {
                tempoBianco.setText("  " + context.getString(R.string.whiteTime) + " >6h");
            } else {

                if (whiteTimeMinutesString.length() < 2) {

                    whiteTimeMinutesString = "0" + whiteTimeMinutesString;

                    tempoBianco.setText("  " + context.getString(R.string.whiteTime) + " " + whiteTimeHours + ":" + whiteTimeMinutesString);
                } else {
                    tempoBianco.setText("  " + context.getString(R.string.whiteTime) + " " + whiteTimeHours + ":" + whiteTimeMinutes);

                }
            }
        }

        // Unlike the white time, this value has no empty check. Its column is not null, but empty
        // or non-numeric text throws NumberFormatException here.
        tempoVerdeInMin = Integer.valueOf(p.getTempo_verde());

        greenTimeHours = tempoVerdeInMin / 60;
        greenTimeMinutes = tempoVerdeInMin % 60;

        greenTimeMinutesString = String.valueOf(greenTimeMinutes);
        if (greenTimeHours >= 6) {
            tempoVerdeView.setText("  " + context.getString(R.string.greenTime) + " >6h");
        } else {

            if (greenTimeMinutesString.length() < 2) {

                greenTimeMinutesString = "0" + greenTimeMinutesString;

                tempoVerdeView.setText("  " + context.getString(R.string.greenTime) + " " + greenTimeHours + ":" + greenTimeMinutesString);
            } else {
                tempoVerdeView.setText("  " + context.getString(R.string.greenTime) + " " + greenTimeHours + ":" + greenTimeMinutes);
            }
        }

        // The last-update text is shown exactly as stored, and the next step sets it in italics.
        String upd = "  " + context.getString(R.string.lastUpdate) + " " + p.getUltimo_aggiornamento();
        ultimoAggiornamento.setText(upd);
        ultimoAggiornamento.setTypeface(null, Typeface.ITALIC);


        return row;

    }


}
