/*
 * Orders entries by the sum of tempo_bianco and tempo_arrivo, each parsed as a double, smallest
 * first.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTwhiteAndTcarComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TWhite1 = Double.parseDouble(ps1.getTempo_bianco());
		 
		 double TWhite2 = Double.parseDouble(ps2.getTempo_bianco());
		 
		 double TCar1 = Double.parseDouble(ps1.getTempo_arrivo());
		 
		 double TCar2 = Double.parseDouble(ps2.getTempo_arrivo());
		 
		 // For example, white 40 plus car 10 gives 50, which sorts before white 5 plus car 60 at
		 // 65.
		 double TwhiteCar1 = TWhite1 + TCar1; 
		 
		 double TwhiteCar2 = TWhite2 + TCar2; 
		 
      return Double.compare(TwhiteCar1, TwhiteCar2); 
	}

}
