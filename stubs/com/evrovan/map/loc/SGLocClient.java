// Stand-in for the maker's map SDK location client (the SDK can't be had here): nothing in this
// build starts one; the fence screen only releases one it would hold, which has nothing to stop.
package com.evrovan.map.loc;

public class SGLocClient {

    public void destroy() {
    }
}
