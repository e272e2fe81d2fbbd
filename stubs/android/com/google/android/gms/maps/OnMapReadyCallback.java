/*
 * Stand-in for the Google Maps API of Google Play services, which no registry serves, with only
 * the members this app calls. It draws no map: it keeps the markers (one pin view each, tappable),
 * the listeners and the camera.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap map);
}
