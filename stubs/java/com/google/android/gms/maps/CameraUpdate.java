// Stand-in for Google Maps' CameraUpdate: holds where the camera should go, for the stand-in
// GoogleMap, which draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

	private final LatLng target;
	private final Float zoom; // null keeps the current zoom
	private final String description;

	CameraUpdate(LatLng target, Float zoom, String description) {
		this.target = target;
		this.zoom = zoom;
		this.description = description;
	}

	CameraPosition applyTo(CameraPosition current) {
		return new CameraPosition(target, zoom != null ? zoom.floatValue() : current.zoom);
	}

	@Override
	public String toString() {
		return description;
	}
}
