/*
 * Stand-in for the app's TCP push server (which can't be had here): a TLS server on 127.0.0.1
 * speaking the framing the tcp/ classes read and write. A frame is a 3-byte big-endian length and
 * that many payload bytes; the payload is [media type][packet type][content]. It answers login
 * (64) against the tokens the backend stand-in issued (its message is the notice the app shows
 * when it is kicked off), answers ping (1) with a pong, acks chat
 * (122, a voice's with the address it is served at) and feedback to the team (35, chat type
 * "feedback") with 3, relays chat (a picture with its uploaded addresses) and feedback (35) to the
 * sender's family, answers a video call the user asks for (123, subtype 28 "apply") with
 * "apply_resp" and a new signature for the video service, and sends any server packet it is asked to. Its certificate is the one
 * in the app's asset store "cacerts1029".
 * start() names it in the backend's config answer (and the backend pushes its notices through it;
 * one for a user with no session waits for their login);
 * pointAppHere() points ApiUrls at it directly.
 */
package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TcpServerStandIn {

    /** PKCS12 key store (password "standin") with the EC key and self-signed certificate. */
    private static final String SERVER_KEY_STORE = "MIIEOAIBAzCCA+IGCSqGSIb3DQEHAaCCA9MEggPPMIIDyzCCATIGCSqGSIb3DQEHAaCCASMEggEfMIIBGzCCARcGCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQk8yPndPp9p8Xx1yhnnEhzbVKaIgICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEEB6MLquvW6TFYwYgVQk3c+gEUGWQbMxYsnMyYOSG3lyucNQRyh7ItHpUgh2Yw74UzfOAS2XO"
            + "KN5tE6TrN9RTIsVNcck+SZT37ZrZT/cRHtvhT0GWZWva7BaG9XdZrBPJrDQPMUgwIwYJKoZIhvcNAQkUMRYeFAB0AGMAcABzAHQA"
            + "YQBuAGQAaQBuMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTcyMzI0MjI4MDgwggKRBgkqhkiG9w0BBwagggKCMIICfgIBADCCAncG"
            + "CSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUgVAYq8fcZcv2uoah1OKAXW+KIcgCAicQAgEgMAwGCCqG"
            + "SIb3DQIJBQAwHQYJYIZIAWUDBAEqBBBQiP97o3OWuxmmdZFXSwLQgIICAEXBvQ8PRbmhyKo/loTzjkOWVGcTNZXfOsh1R8//hK6S"
            + "WKrNfdMk+RtescjZa8jTNktU/gaXHf4Zq+ONRhqBOXDOcCfx4lpIg/p2/AxVWQg3tsFV3zOoMJApTK/SGiVabMPMRD05zTKF/5as"
            + "ss1PWgaJbi63pJkR73Uv6b6yDSX6bPxXW/h0VZxa+i99hhyXocpM2ETF4L/fhJ+yDNnYC/TShWPVh4EZTTXB21HDLLZziyw4X7Tu"
            + "N7wyJA7Pspsj2NO7anOAscbfMjku/3XWZCjrampriu75RHAsVX1QrneEiaCUaHmDD4+oqohjs7PsZKCRz1FFbj7aIYL6GQ6mI1uA"
            + "raLUtRO0lH75QZ9yP7IxHcvCkc1amDi0e5B5NeUFWVLeGTQ8a/RtE1C9GmoP7U7t2sJZHSsvaZ5UNKSLq55907m8UdyqVeegWJYp"
            + "bsSQjDWXIknfCKWuC7ULKIr8bEe1aBr46qNBtPqGAHvneLoTS2XgFJrKtUG5c1lXUXbUJN4kHAjOS5zl0SF45RVyamqXnCeRWkTk"
            + "4yTBCqwhxdweSA6qpO7Jw/3bqCt0/GQL1xJYmhkC1dhOg9y1MLI89BjIJVwdeE7Hg+CzLAPoyeMI7RprhyEcykUBqgQAaQZ0bO9Z"
            + "tuRdc7i2lku5XBDxxt8fMa5pyiR/eWE2LuxIkgEuME0wMTANBglghkgBZQMEAgEFAAQgGuv8RGlXugmFvjul43HoJVtCSS6ZGPkm"
            + "x7YrYLU1dicEFJzTcJi8w1VGZQ2mr+MBUIcjUwzdAgInEA==";
    private static final byte MEDIA_TYPE = 4;
    /** What the login answer (64) says, which the app shows on a kick-off or a refused login. */
    public static final String SIGNED_IN_ELSEWHERE = "Your account has signed in on another device.";

    /** One packet the stand-in received: its type, its content and the session's user. */
    public static class Packet {
        public final int type;
        public final byte[] content;
        public final String userId;

        Packet(int type, byte[] content, String userId) {
            this.type = type;
            this.content = content;
            this.userId = userId;
        }

        /** The JSON part: the whole content, or after a 2-byte JSON length when data follows. */
        public JSONObject json() {
            try {
                if (content.length > 2 && content[0] != '{') {
                    return new JSONObject(new String(content, 2, jsonLength(), "UTF-8"));
                }
                return new JSONObject(new String(content, "UTF-8"));
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        /** The data after the 2-byte JSON length and the JSON (a voice's sound). */
        byte[] data() {
            return Arrays.copyOfRange(content, 2 + jsonLength(), content.length);
        }

        private int jsonLength() {
            return (content[0] & 0xff) << 8 | (content[1] & 0xff);
        }
    }

    private class Session implements Runnable {
        final Socket socket;
        volatile String userId;
        volatile boolean loggedIn;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream input = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] lengthBytes = new byte[3];
                    input.readFully(lengthBytes);
                    int length = (lengthBytes[0] & 0xff) << 16 | (lengthBytes[1] & 0xff) << 8 | (lengthBytes[2] & 0xff);
                    byte[] payload = new byte[length];
                    input.readFully(payload);
                    if (length >= 2) {
                        byte[] content = new byte[length - 2];
                        System.arraycopy(payload, 2, content, 0, content.length);
                        handle(this, new Packet(payload[1] & 0xff, content, userId));
                    }
                }
            } catch (IOException e) {
                // the app closed the socket, or the stand-in stopped
            } finally {
                sessions.remove(this);
                close(socket);
            }
        }

        synchronized void write(int type, byte[] content) throws IOException {
            int length = content.length + 2;
            byte[] frame = new byte[length + 3];
            frame[0] = (byte) (length >> 16);
            frame[1] = (byte) (length >> 8);
            frame[2] = (byte) length;
            frame[3] = MEDIA_TYPE;
            frame[4] = (byte) type;
            System.arraycopy(content, 0, frame, 5, content.length);
            OutputStream output = socket.getOutputStream();
            output.write(frame);
            output.flush();
        }
    }

    private ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Packet> received = new ArrayList<>();
    private final Map<String, String> familyOfUser = new ConcurrentHashMap<>();
    /** The notices pushed for a user with no logged-in session, sent at their next login. */
    private final Map<String, List<Packet>> waiting = new HashMap<>();
    private final BackendServer backend;
    private int signatures;

    public TcpServerStandIn(BackendServer backend) {
        this.backend = backend;
    }

    /** Listens on 127.0.0.1 at a free port, names it in the backend's config, returns the port. */
    public int start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(Base64.getDecoder().decode(SERVER_KEY_STORE)), "standin".toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, "standin".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
        serverSocket = sslContext.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Session session = new Session(serverSocket.accept());
                        sessions.add(session);
                        new Thread(session, "tcp-stand-in-session").start();
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        }, "tcp-stand-in-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        backend.tcpHost = "127.0.0.1";
        backend.tcpPort = serverSocket.getLocalPort();
        backend.tcp = this;
        return serverSocket.getLocalPort();
    }

    /** Points the app's TCP address (ApiUrls.tcpIp, tcpPort) at this server. */
    public void pointAppHere() {
        ApiUrls.tcpIp = "127.0.0.1";
        ApiUrls.tcpPort = serverSocket.getLocalPort();
        ApiUrls.rebuildUrls();
    }

    public void stop() {
        close(serverSocket);
        for (Session session : sessions) {
            close(session.socket);
        }
    }

    /** Closes every session's socket, as a server that drops its connections; it keeps listening. */
    public void dropSessions() {
        for (Session session : sessions) {
            close(session.socket);
        }
    }

    /** Chat and feedback from a user are relayed to the other logged-in users of the same family. */
    public void setFamily(String userId, String familyId) {
        familyOfUser.put(userId, familyId);
    }

    /** Sends a server packet with JSON content to every logged-in session; returns how many got it. */
    public int send(int type, JSONObject content) throws IOException {
        return sendTo(null, type, content.toString().getBytes("UTF-8"));
    }

    /** Sends a packet to the logged-in sessions of one user (every user when userId is null). */
    public int sendTo(String userId, int type, byte[] content) throws IOException {
        int count = 0;
        for (Session session : sessions) {
            if (session.loggedIn && (userId == null || userId.equals(session.userId))) {
                session.write(type, content);
                count++;
            }
        }
        return count;
    }

    /** Sends the backend's notice to the user's logged-in sessions; with none it waits for their login. */
    synchronized void push(String userId, int type, byte[] content) throws IOException {
        if (sendTo(userId, type, content) == 0) {
            waiting.computeIfAbsent(userId, id -> new ArrayList<>()).add(new Packet(type, content, userId));
        }
    }

    public synchronized int loggedInCount() {
        int count = 0;
        for (Session session : sessions) {
            if (session.loggedIn) {
                count++;
            }
        }
        return count;
    }

    /** Waits for the first received packet of a type not taken yet, and takes it; null on timeout. */
    public synchronized Packet awaitPacket(int type, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Packet packet : received) {
                if (packet.type == type) {
                    received.remove(packet);
                    return packet;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void handle(Session session, Packet packet) throws IOException {
        synchronized (this) {
            received.add(packet);
            notifyAll();
        }
        JSONObject json = packet.json();
        if (packet.type == 64) {
            JSONObject answer = new JSONObject();
            // a token the backend issued logs its account in; any other gets error 402
            Accounts.Account account = backend.accounts.byToken(json.optString("token", null));
            try {
                if (account != null) {
                    session.userId = account.userId;
                    session.loggedIn = true;
                    answer.put("status", 1);
                    answer.put("user_id", session.userId);
                    // the app shows the last login answer's message when a kick-off (5) comes
                    answer.put("msg", SIGNED_IN_ELSEWHERE);
                } else {
                    session.loggedIn = false;
                    answer.put("status", 0);
                    answer.put("error_code", 402);
                    answer.put("msg", SIGNED_IN_ELSEWHERE);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            session.write(64, answer.toString().getBytes("UTF-8"));
            synchronized (this) {
                List<Packet> notices = session.loggedIn ? waiting.remove(session.userId) : null;
                for (int i = 0; notices != null && i < notices.size(); i++) {
                    session.write(notices.get(i).type, notices.get(i).content);
                }
            }
        } else if (packet.type == 1) {
            session.write(1, new byte[0]);
        } else if (session.loggedIn && (packet.type == 122 || packet.type == 35)) {
            if (packet.type == 122 || "feedback".equals(json.optString("chat_type"))) {
                JSONObject ack = new JSONObject();
                try {
                    ack.put("id", json.optString("id"));
                    ack.put("type", packet.type);
                    if (packet.type == 122 && json.optInt("content_type") == 1) {
                        // a voice is kept and served; the ack tells its address
                        ack.put("url", backend.publishFile("voice/" + json.optString("id") + ".amr", packet.data()));
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
                session.write(3, ack.toString().getBytes("UTF-8"));
            }
            String family = familyOfUser.get(session.userId);
            byte[] relayed;
            try {
                relayed = packet.type == 122 ? backend.chat.relayed(json, packet.content) : packet.content;
            } catch (Exception e) {
                throw new IOException(e);
            }
            for (Session other : sessions) {
                if (other != session && other.loggedIn && family != null && family.equals(familyOfUser.get(other.userId))) {
                    other.write(packet.type, relayed);
                }
            }
        } else if (session.loggedIn && packet.type == 123 && json.optInt("sub_type") == 28
                && "apply".equals(json.optJSONObject("data") == null ? null : json.optJSONObject("data").optString("type"))) {
            // a video call the user asks for: the answer brings the signature that signs the user
            // in to the video service
            try {
                JSONObject call = new JSONObject().put("from_user_id", Long.parseLong(session.userId))
                        .put("sig", "sig-" + session.userId + "-" + (++signatures))
                        .put("stamp", System.currentTimeMillis());
                JSONObject answer = new JSONObject().put("sub_type", 28)
                        .put("data", new JSONObject().put("type", "apply_resp").put("data", call));
                session.write(123, answer.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
