/*
 * Shows an array of strings in a list, inflating one riga_lista_asl row for each item and writing
 * the item's text into its nomeAsl view.
 */
package it.eng.prontosoccorsosardegna.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.eng.prontosoccorsosardegna.R;

public class ListaAslAdapter extends ArrayAdapter<String> {

    private Context context;

    public ListaAslAdapter(Context context, int textViewResourceId,
                           String[] asl) {
        super(context, textViewResourceId, asl);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.riga_lista_asl, null);
        TextView nomeAsl = (TextView) row.findViewById(R.id.nomeAsl);
        // getItem reads the string at this position from the array given to the constructor.
        nomeAsl.setText(getItem(position));

        return row;

    }


}
