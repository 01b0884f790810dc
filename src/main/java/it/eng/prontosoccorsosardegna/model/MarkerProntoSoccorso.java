package it.eng.prontosoccorsosardegna.model;

/**
 * Marker of an emergency room on the map. Mappa only declares a field of this type.
 */
public class MarkerProntoSoccorso {

}
