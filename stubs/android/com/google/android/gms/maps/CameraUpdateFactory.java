/*
 * Stand-in for the Google Maps API of Google Play services, with only the members this app calls:
 * the served play-services-maps loads its map renderer from the Google Play services app on the
 * device, which no registry serves and the Robolectric host lacks.
 * It draws no map: it keeps the markers (one pin view each, tappable),
 * the listeners and the camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current) {
				return position;
			}
		};
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return newCameraPosition(new CameraPosition(target, zoom));
	}

	/** Centres the camera on the bounds; without a drawn map there is no zoom to fit them. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current) {
				LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
						(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
				return new CameraPosition(center, current.zoom);
			}
		};
	}
}
