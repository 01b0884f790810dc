package it.eng.prontosoccorsosardegna.utility;

/**
 * Shared string keys. Every place that uses a key must use the same value.
 */
public final class CommonUtilities {

	public static final String AGGIORNA_DRIVER_MAP = "aggiorna_driver_map";

	public static final String NEW_LOCATION_AVAILABLE = "new_location_available";

}
