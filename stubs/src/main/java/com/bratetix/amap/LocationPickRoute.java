// Stand-in for the map SDK's location picker: its route, registered at the app's start.
package com.bratetix.amap;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * The AMAP_GET_LOCATION_ACTIVITY route: opens the plain location form.
 */
public class LocationPickRoute extends BaseActivity2 {
    @Override
    protected Class<? extends Activity> target() {
        return LocationPickActivity.class;
    }
}
