/*
 * Builds one process-wide X509TrustManager that accepts a server chain when either a platform
 * trust manager or one built from AppAutoCheck.getKeyStore() accepts it. The constructor first
 * fills defaultTrustManager from a JKS file named "trustedCerts", or from the platform default
 * factory if that throws. It then copies every certificate of the AppAutoCheck store into
 * customCerts and turns that list into customTrustManager. checkServerTrusted consults the two in
 * that order. The single instance is created when the class loads and is handed out by
 * getInstance.
 */
package com.evrovan.tmoversea.http;

import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CombinedTrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;
    private X509TrustManager customTrustManager;
    /**
     * Certificates re-parsed from keyStore. The list stays empty if keyStore is null, has no
     * aliases or fails on its first entry, and an empty list leaves customTrustManager null.
     */
    private List<X509Certificate> customCerts;
    private KeyStore keyStore;

    /**
     * Created at class loading, so the constructor's file and key store work runs once, on
     * whichever thread first touches the class.
     */
    private static final CombinedTrustManager INSTANCE = new CombinedTrustManager();

    private CombinedTrustManager() {
        customCerts = new ArrayList<>(1);
        keyStore = AppAutoCheck.getKeyStore();
        // Any exception in this block, such as a missing "trustedCerts" file or an unavailable
        // SunJSSE provider, falls through to the catch, which retries with the platform default
        // factory.
        try {
            TrustManager[] tms = null;
            KeyStore ks = KeyStore.getInstance("JKS");
            if (ks != null) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream("trustedCerts");
                    ks.load(is, "passphrase".toCharArray());
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
                    tmf.init(ks);
                    tms = tmf.getTrustManagers();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logger2.error("com.evrovan.tmoversea.http.MyX509TrustManager", e.getMessage(), e);
                        }
                    }
                }
            }
            else {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                tms = tmf.getTrustManagers();
            }

            // Takes the first X509TrustManager the factory returns; if there is none,
            // defaultTrustManager stays null.
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tms[i];
                    break;
                }
            }
        } catch (Exception e1) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                TrustManager[] tms = tmf.getTrustManagers();
                for (int i = 0; i < tms.length; i++) {
                    if (tms[i] instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) tms[i];
                        break;
                    }
                }
            } catch (Exception e2) {
                // Reached only when the fallback fails too. It logs e1, the first failure, and
                // leaves defaultTrustManager null, so checkServerTrusted can accept a chain only
                // through the custom manager.
                Logger2.error("com.evrovan.tmoversea.http.MyX509TrustManager",
                        "@@@Couldn't initialize https ca JSSE|" + e1.getMessage(), e1);
            }
        }

        {
            try {
                Enumeration<String> aliases = keyStore.aliases();
                if (aliases != null) {
                    Certificate fixedCert;
                    CertificateFactory cf;
                    X509Certificate selfSignedCert;
                    // Each entry is re-encoded and parsed by an X.509 CertificateFactory to get an
                    // X509Certificate. An exception on any entry stops the loop, and the
                    // certificates already added are kept.
                    while (aliases.hasMoreElements()) {
                        fixedCert = keyStore.getCertificate(aliases.nextElement());
                        InputStream caInput = new ByteArrayInputStream(fixedCert.getEncoded());
                        cf = CertificateFactory.getInstance("X.509");
                        selfSignedCert = (X509Certificate) cf.generateCertificate(caInput);
                        customCerts.add(selfSignedCert);
                        closeQuietly(caInput);
                    }
                }
            } catch (Exception e) {
                Logger2.error("com.evrovan.tmoversea.http.MyX509TrustManager",
                        "@@@Couldn't initialize https ca custom|" + e.getMessage(), e);
            }
        }

        // Must run after the loop above, because it builds from whatever customCerts holds at this
        // point.
        customTrustManager = createCustomTrustManager(customCerts);
    }

    /**
     * Returns null for an empty list or on any failure. Otherwise it loads the certificates into a
     * fresh default-type key store under aliases custom0, custom1 and so on (two certificates give
     * custom0 and custom1). It then returns the first X509TrustManager of a default-algorithm
     * factory initialised with that store.
     */
    private static X509TrustManager createCustomTrustManager(List<X509Certificate> certs) {
        if (certs.isEmpty()) {
            return null;
        }
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initialises an empty store; setCertificateEntry would throw
            // KeyStoreException on a store that was never loaded.
            ks.load(null, null);
            for (int i = 0; i < certs.size(); i++) {
                ks.setCertificateEntry("custom" + i, certs.get(i));
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            Logger2.error("com.evrovan.tmoversea.http.MyX509TrustManager",
                    "@@@Couldn't initialize https ca custom|" + e.getMessage(), e);
        }
        return null;
    }

    public static CombinedTrustManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
        // Do nothing
    }

    /**
     * Accepts the chain as soon as one manager accepts it: the default one first, then the custom
     * one; otherwise it throws CertificateException. Only a CertificateException from the default
     * manager moves on to the custom one, so other exceptions from it propagate. Any exception
     * from the custom manager counts as a rejection.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        if (defaultTrustManager != null) {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
                Logger2.debug("@@@@@@@@@@@@@@@@@ ca checkServerTrusted success");
                return;
            } catch (CertificateException ce) {
                // ignore, maybe throw exception later
            }
        }

        if (customTrustManager != null) {
            try {
                customTrustManager.checkServerTrusted(chain, authType);
                Logger2.debug("@@@@@@@@@@@@@@@@@ custom checkServerTrusted success");
                return;
            } catch (Exception e) {
                // ignore, maybe throw exception later
            }
        }

        Logger2.debug("@@@@@@@@@@@@@@@@@ checkServerTrusted fails");
        throw new CertificateException("https cert verify fails");
    }

    /**
     * Lists only the default manager's issuers; the custom certificates are not included.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    /**
     * Closes the stream, logging an IOException instead of propagating it; null is ignored.
     */
    private static void closeQuietly(final InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                Logger2.error("com.evrovan.tmoversea.http.MyX509TrustManager", e.getMessage(), e);
            }
        }
    }

}
