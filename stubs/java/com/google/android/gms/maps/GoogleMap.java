// Stand-in for Google Maps' GoogleMap: the map renderer is not rebuilt here, so nothing is drawn.
// It keeps the markers and the camera and logs changes to them. getMarkers and getCameraPosition
// let a run or test read what the map would show; performInfoWindowClick and performMapClick
// stand for the user's taps on the renderer.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	private static final String TAG = "GoogleMap";

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getTitle(), options.getPosition());
		markers.add(marker);
		Log.i(TAG, "addMarker \"" + marker.getTitle() + "\" at " + marker.getPosition());
		return marker;
	}

	/** Drops every marker. */
	public void clear() {
		markers.clear();
		Log.i(TAG, "clear");
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		Log.i(TAG, "moveCamera " + update + " -> " + camera);
	}

	/** No animation is shown; the camera ends where the update puts it at once. */
	public void animateCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		Log.i(TAG, "animateCamera " + update + " -> " + camera);
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** The map counts as loaded from the start, so the callback is called at once. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		if (callback != null)
			callback.onMapLoaded();
	}

	/** The current markers, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Stands for a tap on a marker's info window; does nothing when no listener is set. */
	public void performInfoWindowClick(Marker marker) {
		if (infoWindowClickListener != null)
			infoWindowClickListener.onInfoWindowClick(marker);
	}

	/** Stands for a tap on the map; does nothing when no listener is set. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}
}
