// Stand-in for the obfuscated marker type of the map service (the map SDK can't be had here): what
// a marker-click listener is handed; every Marker is one.
package com.google.android.gms.maps.model;

public class e {
}
