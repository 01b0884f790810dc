// Stand-in for Google Maps' BitmapDescriptorFactory: makes the stand-in marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * Ignores the image; Google Maps would show it.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor("bitmap");
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId));
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor("default marker");
	}
}
