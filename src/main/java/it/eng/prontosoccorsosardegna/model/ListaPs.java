/*
 * Holds a list of ProntoSoccorso items and fills it from the database through DbAdapter. The
 * loader opens the adapter and walks the cursor returned for one triage colour. For each row it
 * copies columns 1 to 35 into a new ProntoSoccorso, then closes the cursor and the adapter. The
 * list is never cleared, so repeated loads add to what is already there.
 */
package it.eng.prontosoccorsosardegna.model;

import android.database.Cursor;

import it.eng.prontosoccorsosardegna.adapters.DbAdapter;

import java.util.ArrayList;

public class ListaPs {

	/**
	 * The getter returns this list itself, so callers share it and any change they make is seen
	 * here.
	 */
	private ArrayList<ProntoSoccorso> ListaPS = new ArrayList<ProntoSoccorso>(); 


	public ArrayList<ProntoSoccorso> getListaprontosoccorso() {
		return ListaPS;
	}

	/**
	 * Replaces the reference; a later DB load adds into the list passed in here.
	 */
	public void setListaprontosoccorso(ArrayList<ProntoSoccorso> listaprontosoccorso) {
		this.ListaPS = listaprontosoccorso;
	}	

	/**
	 * Column 0 is never read, and the tempototale fields, url and psid stay null for items built
	 * here. An empty cursor leaves the list unchanged but still closes both the cursor and the
	 * adapter.
	 */
	public void setListaprontosoccorsoFilteredFromDB (DbAdapter mDbAdapter, String colorTriage){
		mDbAdapter.open();
		Cursor c=mDbAdapter.getFirstAIdFilteredByType(colorTriage);
		if (c.moveToFirst()){
			int i=0;  
			do{
				// add(i, …) inserts rather than appends. With three old entries and two cursor
				// rows, the new rows take indexes 0 and 1 in cursor order and the old ones shift
				// to 2 to 4.
				ListaPS.add(i, new ProntoSoccorso());
				ListaPS.get(i).setNome(c.getString(1));
				ListaPS.get(i).setIndirizzo(c.getString(2));


				ListaPS.get(i).setCoordLat(c.getString(3));
				ListaPS.get(i).setCoordLng(c.getString(4));


				ListaPS.get(i).setPazienti_visita_verde(c.getString(5));
				ListaPS.get(i).setPazienti_visita_bianco(c.getString(6));
				ListaPS.get(i).setPazienti_visita_rosso(c.getString(7));
				ListaPS.get(i).setPazienti_visita_arancione(c.getString(8));
				ListaPS.get(i).setPazienti_visita_azzurro(c.getString(9));          

				ListaPS.get(i).setTempo_verde(c.getString(10));
				ListaPS.get(i).setTempo_bianco(c.getString(11));
				ListaPS.get(i).setTempo_rosso(c.getString(12));


				ListaPS.get(i).setTempo_azzurro(c.getString(13));

				ListaPS.get(i).setTempo_arrivo(c.getString(14));

				ListaPS.get(i).setDistanza(c.getString(15));
				ListaPS.get(i).setTempo_arrivo_piedi(c.getString(16));
				ListaPS.get(i).setPresidio_ospedaliero(c.getString(17));
				ListaPS.get(i).setTempo_arrivo_bus(c.getString(18));
				ListaPS.get(i).setNote(c.getString(19));

				ListaPS.get(i).setTipologia(c.getString(20));

				ListaPS.get(i).setPazienti_visita_giallo(c.getString(21));
				ListaPS.get(i).setPazienti_attesa_verde(c.getString(22));
				ListaPS.get(i).setPazienti_attesa_bianco(c.getString(23));
				ListaPS.get(i).setPazienti_attesa_giallo(c.getString(24));
				ListaPS.get(i).setPazienti_attesa_rosso(c.getString(25));
				ListaPS.get(i).setPazienti_attesa_arancione(c.getString(26));
				ListaPS.get(i).setPazienti_attesa_azzurro(c.getString(27));
				ListaPS.get(i).setTempo_giallo(c.getString(28));
				ListaPS.get(i).setUltimo_aggiornamento(c.getString(29));
				ListaPS.get(i).setPazienti_arrivo118_bianco(c.getString(30));
				ListaPS.get(i).setPazienti_arrivo118_giallo(c.getString(31));
				ListaPS.get(i).setPazienti_arrivo118_arancione(c.getString(32));
				ListaPS.get(i).setPazienti_arrivo118_azzurro(c.getString(33));
				ListaPS.get(i).setPazienti_arrivo118_rosso(c.getString(34));
				ListaPS.get(i).setPazienti_arrivo118_verde(c.getString(35));
				i++;
			}while (c.moveToNext());
		}
		// The cursor is closed before the adapter that produced it.
		c.close();
		mDbAdapter.close();
	}


}
