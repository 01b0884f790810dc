/*
 * Orders entries by tempo_arrivo parsed as a double, smallest first. A null value or non-numeric
 * text throws from parseDouble.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoArrivalTimeComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TArrivo1 = Double.parseDouble(ps1.getTempo_arrivo());
		 
		 double TArrivo2 = Double.parseDouble(ps2.getTempo_arrivo());
		 	 
         return Double.compare(TArrivo1, TArrivo2); 
	}

}
