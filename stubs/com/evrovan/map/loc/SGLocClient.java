// Stand-in for the maker's map SDK location client (the SDK can't be had here): the fence screen
// only releases one it holds; a destroyed client stops for good.
package com.evrovan.map.loc;

public class SGLocClient {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
