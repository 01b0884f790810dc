// Stand-in for Google Maps' Marker: a titled point kept by the stand-in map, which draws nothing.
package com.google.android.gms.maps.model;

public class Marker {

	private final String title;
	private LatLng position;

	public Marker(String title, LatLng position) {
		this.title = title;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
