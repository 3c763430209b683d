/*
 * Holds one TLS socket and its data streams for a length-framed protocol. connect sets up and
 * handshakes the socket, then wraps its streams. write sends raw bytes. read blocks on the calling
 * thread, splits the stream into frames with a three-byte length header and passes each body to
 * the callback. disconnect closes everything and clears the fields, which all methods share, so
 * write and read do nothing useful until connect has set them.
 */
package com.evrovan.tmoversea.tcp;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.upd.x1.utils.NativeUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class TcpSocketFactory {

    private final String tag = TcpSocketFactory.class.getSimpleName();
    private TcpSocketCallback callback;
    /**
     * Null before connect succeeds and after disconnect; write checks it and returns false instead
     * of throwing.
     */
    private DataOutputStream output;
    private DataInputStream input;
    private Socket socket;

    public TcpSocketFactory(TcpSocketCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens a TLS socket whose trust comes only from the bundled BKS store "cacerts1029", unlocked
     * with the password from NativeUtils. Any failure ends in onDisconnected and is then thrown on
     * as an IOException, so the caller waits before it tries again.
     */
    public void connect(String host, int port, int timeout) throws IOException {
        String pass = NativeUtils.a();
        char[] passs = pass.toCharArray();
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // A missing asset, a wrong password or a bad store format throws here and lands in the
            // catch below.
            keyStore.load(AppContextLike.getContext().getApplicationContext().getResources().getAssets().open("cacerts1029"), passs);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(keyStore);
            TrustManager []tm =trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; null randomness lets the
            // provider pick its default source.
            sslContext.init(null, tm, null);
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            // createSocket(host, port) connects right away, so the timeout argument is not applied
            // here. The handshake runs here too, so a refused one fails the connect.
            socket = (SSLSocket) ssf.createSocket(host, port);
            ((SSLSocket) socket).startHandshake();
            // If the socket is not connected here, connect returns quietly: no streams, no
            // callback and no exception.
            if (isConnected()) {
                output = new DataOutputStream(socket.getOutputStream());
                input = new DataInputStream(socket.getInputStream());
                if (isConnected()) {
                    callback.onConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDisconnected();
            // IOExceptions pass through unchanged; any other failure, such as a KeyStore error, is
            // wrapped so callers only handle IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public boolean isConnected() {
        try {
            return socket != null && !socket.isClosed() && socket.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDisconnected() {
        try {
            // True for a missing or closed socket or a shut output side; the writer thread checks
            // it together with isConnected before sending queued packets.
            return socket == null || socket.isClosed() || socket.isOutputShutdown();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean write(byte[] data) throws IOException {
        if (output != null) {
            output.write(data);
            // The byte at index 4 is logged as the packet type, the same offset the writer checks
            // for 0x7A; arrays of four bytes or fewer skip the log.
            if (data.length > 4)
                AppUtils.saveLog("TCPSocketFactory.write tcp write success type:" + data[4] + ", mSocket.isConnected:" + socket.isConnected());
            output.flush();
            return true;
        } else {
            AppUtils.saveLog("TCPSocketFactory.write tcp write out is null");
            return false;
        }
    }

    public void disconnect() {
        try {
            if (output != null) {
                // A close error from either stream jumps to the outer catch and skips the socket
                // close, but the finally block still clears all fields and reports onDisconnected.
                output.close();
            }
            if (input != null) {
                input.close();
            }
            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();
                } catch (Exception e) {
                    Logger2.error(tag, "mSocket.close()---" + e.getMessage());
                }
            }
            input = null;
            socket = null;
            Logger2.error(tag, "[TCPSocketFactory.disconnect()] close");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every call, so onDisconnected fires even when nothing was open.
            callback.onDisconnected();
            output = null;
            input = null;
            socket = null;
        }
    }

    public void read() throws IOException {
        Logger2.error(tag, "TCPSocketFactory.read() start read");
        if (null != input) {
            int noReadLength = 0;
            int lengthIndex = 0;
            // The header is read one byte per call, so lenBytes fills in order while lengthIndex
            // counts from 0 to 2.
            byte[] incomingData = new byte[1];
            byte[] lenBytes = new byte[3];
            while (null != input) {
                // A return of -1 at end of stream ends the loop; an IOException from a closed
                // stream goes up to the caller.
                noReadLength = input.read(incomingData);
                if (noReadLength <= 0) {
                    break;
                }
                // The first three bytes of a packet carry its big-endian length
                if (incomingData != null && lengthIndex < 3) {
                    System.arraycopy(incomingData, 0, lenBytes, lengthIndex, noReadLength);
                    lengthIndex++;
                    if (lengthIndex == 3) {
                        // Example: header bytes 0x00, 0x01, 0x2C give 256 + 44 = 300, so 300 body
                        // bytes are read next.
                        noReadLength = lenBytes[2] & 0xff | (lenBytes[1] & 0xff) << 8 | (lenBytes[0] & 0xff) << 16;
                        if (noReadLength == 0) {
                            lengthIndex = 0;
                        }
                    } else {
                        // The header is still incomplete, so no body is read on this pass.
                        noReadLength = 0;
                    }
                } else {
                    noReadLength = 0;
                }
                Logger2.error(tag, "TCPSocketFactory.read() 读取长度 ====lentgh== " + noReadLength);
                // A length of zero resets lengthIndex above, so the next byte starts a new
                // frame.
                if (noReadLength > 0) {
                    byte[] data = new byte[noReadLength];
                    try {
                        // Blocks until exactly the framed length has arrived. If the stream ends
                        // first or fails, the body is dropped, the callback is not called and
                        // lengthIndex keeps its value.
                        input.readFully(data, 0, data.length);
                        callback.onDataReceived(data);
                        lengthIndex = 0;
                    } catch (Exception e) {
                        AppUtils.saveLog("[TCPSocketFactory.read() readfully exception]");
                    }
                    lenBytes = new byte[3];
                    incomingData = new byte[1];
                }
            }
        }
    }
}
