// Stand-in for the play-services Api token (the services can't be had here): names a service a
// GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
