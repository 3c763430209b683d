// Stand-in for the map service's CameraUpdate (the map SDK can't be had here): a change of the
// camera, worked out against the map's current camera and size when the map applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
