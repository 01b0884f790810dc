/*
 * Orders entries by tempo_bianco parsed as a double, smallest first. A null value or non-numeric
 * text throws from parseDouble.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTwhiteComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TWhite1 = Double.parseDouble(ps1.getTempo_bianco());
		 
		 double TWhite2 = Double.parseDouble(ps2.getTempo_bianco());
		 	 
         return Double.compare(TWhite1, TWhite2); 
	}

}
