/*
 * Orders entries by a numeric rank of their tipologia, so an ascending sort puts unknown types
 * first, then GENERALE, SPECIALISTICO and PEDIATRICO.
 */
package it.eng.prontosoccorsosardegna.utility;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;

import java.util.Comparator;

public class FilterComparator implements Comparator<ProntoSoccorso> {

	@Override
	public int compare(ProntoSoccorso ps1, ProntoSoccorso ps2) {
		 double typeValue1 = 0;
		 double typeValue2 = 0;
		 
		 // Ascending rank: GENERALE 1, SPECIALISTICO 2, PEDIATRICO 3, any other type 0. A null
		 // tipologia on either entry throws NullPointerException.
		 String type1 = ps1.getTipologia();
		 // Matching is exact and case-sensitive, so "generale" ranks 0.
		 if ( type1.equals("GENERALE")) { typeValue1 = 1;}
		 if ( type1.equals("SPECIALISTICO")) { typeValue1 = 2;}
		 if ( type1.equals("PEDIATRICO")) { typeValue1 = 3;}
		 
		 String type2 = ps2.getTipologia();
		 if ( type2.equals("GENERALE")) { typeValue2 = 1;}
		 if ( type2.equals("SPECIALISTICO")) { typeValue2 = 2;}
		 if ( type2.equals("PEDIATRICO")) { typeValue2 = 3;}

         // Two entries of equal rank return 0, for example two GENERALE entries.
         return Double.compare(typeValue1, typeValue2);
	}

}
