/*
 * Shows one shop on an AMap 2D map. The position comes from the intent extras shoplat and shoplng,
 * and the camera moves there at zoom level 16. A marker carries the shop name and address, with
 * its info window already open. MapView must receive the activity's lifecycle, so onCreate,
 * onResume, onPause and onDestroy each pass it on.
 */
package com.zennetix.yh;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

/** The shop for self pickup on a map (AMap 2D): a marker with its name and address at shoplat, shoplng. */
public class ShopmapActivity extends BaseActivity {
	private MapView mapView;
	AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopmap);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// Both extras must be decimal strings. A missing or unparsable one throws, and the screen
		// doesn't open.
		LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("shoplat")),
				Double.parseDouble(getIntent().getStringExtra("shoplng")));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		aMap.addMarker(new MarkerOptions().position(latLng).title(getIntent().getStringExtra("shopname"))
				.snippet(getIntent().getStringExtra("shopaddress"))).showInfoWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
