// Stand-in for Google Maps' BitmapDescriptor: an opaque marker icon. The stand-in map draws
// nothing, so it only records where the image came from.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	private final String source;

	BitmapDescriptor(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return source;
	}
}
