/*
 * A HostnameVerifier that returns whatever the default HttpsURLConnection verifier decides. The
 * default is looked up on every call, so a later setDefaultHostnameVerifier change applies here
 * too.
 */
package com.evrovan.tmoversea.dataManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {

  // delegates to the platform's default hostname check
  @Override
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
