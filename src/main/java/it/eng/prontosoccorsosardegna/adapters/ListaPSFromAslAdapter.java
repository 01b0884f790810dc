/*
 * Shows a list of ProntoSoccorso items, one riga_lista_ospedali row each, holding the item's name
 * and a square icon chosen from its tipologia.
 */
package it.eng.prontosoccorsosardegna.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.ArrayList;

public class ListaPSFromAslAdapter extends ArrayAdapter<ProntoSoccorso> {

    /**
     * Reassigned on every getView call, so it only ever refers to the icon view of the most
     * recently built row.
     */
    ImageView iconaPS;
    private Context context;

    public ListaPSFromAslAdapter(Context context, int textViewResourceId,
                                 ArrayList<ProntoSoccorso> listaProntoSoccorsoUrl) {
        super(context, textViewResourceId, listaProntoSoccorsoUrl);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.riga_lista_ospedali, null);
        TextView nomePS = (TextView) row.findViewById(R.id.nomeOspedale);
        nomePS.setText(getItem(position).getNome());
        iconaPS = (ImageView) row.findViewById(R.id.categoriaPS);

        ProntoSoccorso p = getItem(position);

        // These three independent checks compare exact, case-sensitive strings. Any other
        // tipologia leaves the icon as the layout defines it, and a null tipologia throws
        // NullPointerException.
        if (p.getTipologia().equals("GENERALE")) {
            iconaPS.setImageResource(R.drawable.ic_g_square);
        }


        if (p.getTipologia().equals("SPECIALISTICO")) {
            iconaPS.setImageResource(R.drawable.ic_s_square);
        }

        if (p.getTipologia().equals("PEDIATRICO")) {
            iconaPS.setImageResource(R.drawable.ic_p_square);
        }


        return row;

    }


}
