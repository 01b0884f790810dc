/*
 * Orders entries by tempo_arrivo_piedi parsed as a double, smallest first. A null value or
 * non-numeric text throws from parseDouble.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTwalkComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TWalk1 = Double.parseDouble(ps1.getTempo_arrivo_piedi());
		 
		 double TWalk2 = Double.parseDouble(ps2.getTempo_arrivo_piedi());
		 
         return Double.compare(TWalk1, TWalk2); 
	}

}
