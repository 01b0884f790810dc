/*
 * Orders entries by the sum of tempo_verde and tempo_arrivo, each parsed as a double, smallest
 * first.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class ProntoSoccorsoTgreenAndTcarComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double TGreen1 = Double.parseDouble(ps1.getTempo_verde());
		 
		 double TGreen2 = Double.parseDouble(ps2.getTempo_verde());
		 
		 double TCar1 = Double.parseDouble(ps1.getTempo_arrivo());
		 
		 double TCar2 = Double.parseDouble(ps2.getTempo_arrivo());
		 
		 // For example, green 30 plus car 15 gives 45, which sorts before green 20 plus car 40 at
		 // 60.
		 double Tgreencar1 = TGreen1 + TCar1; 
		 
		 double Tgreencar2 = TGreen2 + TCar2; 
		 
      return Double.compare(Tgreencar1, Tgreencar2); 
	}

}
