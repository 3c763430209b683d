// Stand-in for the map service's UiSettings (the map SDK can't be had here): the map's gesture and
// control switches, set through the obfuscated a(boolean) ... h(boolean) and kept; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    private final boolean[] switches = {true, true, true, true, true, true, true, true};

    public void a(boolean on) {
        switches[0] = on;
    }

    public void b(boolean on) {
        switches[1] = on;
    }

    public void c(boolean on) {
        switches[2] = on;
    }

    public void d(boolean on) {
        switches[3] = on;
    }

    public void e(boolean on) {
        switches[4] = on;
    }

    public void f(boolean on) {
        switches[5] = on;
    }

    public void g(boolean on) {
        switches[6] = on;
    }

    public void h(boolean on) {
        switches[7] = on;
    }
}
