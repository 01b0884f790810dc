/*
 * Orders entries by tempo_verde parsed as a double, smallest first. A null value or non-numeric
 * text throws from parseDouble.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTGreenComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TGreen1 = Double.parseDouble(ps1.getTempo_verde());
		 
		 double TGreen2 = Double.parseDouble(ps2.getTempo_verde());
		 	 
      return Double.compare(TGreen1, TGreen2); 
	}

}
