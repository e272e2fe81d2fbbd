/*
 * Stand-in for the Google Maps API of Google Play services, which no registry serves, with only
 * the members this app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
