/*
 * Stand-in for the Google Maps API of Google Play services, with only the members this app calls:
 * the served play-services-maps loads its map renderer from the Google Play services app on the
 * device, which no registry serves and the Robolectric host lacks.
 * It draws no map: it keeps the markers (one pin view each, tappable),
 * the listeners and the camera.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled = true;
	private boolean mapToolbarEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}
}
