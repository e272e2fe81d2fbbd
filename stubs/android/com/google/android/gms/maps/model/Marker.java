/*
 * Stand-in for the Google Maps API of Google Play services, with only the members this app calls:
 * the served play-services-maps loads its map renderer from the Google Play services app on the
 * device, which no registry serves and the Robolectric host lacks.
 * It is shown as a pin view on the stand-in map; setIcon changes the pin.
 */
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {

	private final ImageView view;
	private final LatLng position;
	private String title;

	public Marker(ImageView view, MarkerOptions options) {
		this.view = view;
		this.position = options.position;
		setIcon(options.icon);
	}

	public void setIcon(BitmapDescriptor icon) {
		view.setImageResource(icon == null ? 0 : icon.resourceId);
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
