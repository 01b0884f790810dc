/*
 * Orders entries by the sum of tempo_bianco and tempo_arrivo_piedi, each parsed as a double,
 * smallest first.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTwhiteAndTwalkComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TWhite1 = Double.parseDouble(ps1.getTempo_bianco());
		 
		 double TWhite2 = Double.parseDouble(ps2.getTempo_bianco());
		 
		 double TWalk1 = Double.parseDouble(ps1.getTempo_arrivo_piedi());
		 
		 double TWalk2 = Double.parseDouble(ps2.getTempo_arrivo_piedi());
		 
		 // For example, white 15 plus walk 30 gives 45, which sorts after white 20 plus walk 10 at
		 // 30.
		 double TwhiteWalk1 = TWhite1 + TWalk1; 
		 
		 double TwhiteWalk2 = TWhite2 + TWalk2; 
		 
      return Double.compare(TwhiteWalk1, TwhiteWalk2); 
	}

}
