/*
 * Stand-in for the Google Maps API of Google Play services, which no registry serves, with only
 * the members this app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
