// Stand-in for Google Maps' CameraUpdateFactory: makes the stand-in CameraUpdates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, Float.valueOf(zoom), "newLatLngZoom(" + latLng + ", " + zoom + ")");
	}

	/**
	 * Targets the bounds' centre. Without a renderer there is no view size to fit the bounds to,
	 * so the zoom is left as it is and the padding is only logged.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds.getCenter(), null, "newLatLngBounds(" + bounds + ", " + padding + ")");
	}
}
