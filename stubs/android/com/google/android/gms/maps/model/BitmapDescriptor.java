/*
 * Stand-in for the Google Maps API of Google Play services, with only the members this app calls:
 * the served play-services-maps loads its map renderer from the Google Play services app on the
 * device, which no registry serves and the Robolectric host lacks.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
