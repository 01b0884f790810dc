package it.eng.prontosoccorsosardegna.utility;

/**
 * Shared string keys. Every place that uses a key must use the same value.
 */
public final class CommonUtilities {

	public static final String AGGIORNA_DRIVER_MAP = "aggiorna_driver_map";

	public static final String NEW_LOCATION_AVAILABLE = "new_location_available";

	/**
	 * Base URL of the monitor-PS server: the system property monitorps.url, else the public server.
	 */
	public static String monitorPsUrl() {
		return System.getProperty("monitorps.url", "https://monitorps.sardegnasalute.it/monitorps/app/");
	}

	/**
	 * Base URL of the geocoding service: the system property woosmap.url, else the public service.
	 */
	public static String woosmapUrl() {
		return System.getProperty("woosmap.url", "https://api.woosmap.com/");
	}

}
