/*
 * Stand-in for the Google Maps API of Google Play services, which no registry serves, with only
 * the members this app calls. It draws no map: it keeps the markers (one pin view each, tappable),
 * the listeners and the camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

	abstract CameraPosition apply(CameraPosition current);
}
