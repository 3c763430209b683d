// Stand-in for the play-services LocationServices (the services can't be had here): the API token
// a client is built with, and the fused provider (served by the phone's LocationManager).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
