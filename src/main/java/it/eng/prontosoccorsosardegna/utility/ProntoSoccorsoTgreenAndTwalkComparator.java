/*
 * Orders entries by the sum of tempo_verde and tempo_arrivo_piedi, each parsed as a double,
 * smallest first.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTgreenAndTwalkComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TGreen1 = Double.parseDouble(ps1.getTempo_verde());
		 
		 double TGreen2 = Double.parseDouble(ps2.getTempo_verde());
		 
		 double TWalk1 = Double.parseDouble(ps1.getTempo_arrivo_piedi());
		 
		 double TWalk2 = Double.parseDouble(ps2.getTempo_arrivo_piedi());
		 
		 // For example, green 10 plus walk 50 gives 60, which sorts after green 25 plus walk 20 at
		 // 45.
		 double Tgreenwalk1 = TGreen1 + TWalk1; 
		 
		 double Tgreenwalk2 = TGreen2 + TWalk2; 
		 
      return Double.compare(Tgreenwalk1, Tgreenwalk2); 
	}

}
