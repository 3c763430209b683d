// Stand-in for the map service's obfuscated marker-click listener (the map SDK can't be had here):
// a(marker) returns true when it consumed the click.
package com.google.android.gms.maps;

public interface f {
    boolean a(com.google.android.gms.maps.model.e marker);
}
