package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.b.NetworkConfig;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.upd.x1.utils.NativeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's cloud server, which can't be had here: a small HTTP server on 127.0.0.1
 * (a free port) that answers the paths the app calls with the JSON its callbacks parse, keeps what
 * the app posts in memory, and gives the error answers the callbacks check. Started by tests and
 * the start example, never by the app; pointAppHere() points ApiUrls and NetworkConfig at it.
 *
 * Each area registers its paths in its own class (AccountPaths, ...), one on(ApiUrls.X, handler)
 * per path, and is listed in registerAreas(). A handler returns the "data" of a code-200 answer
 * or throws Failure for an error answer; both arrive as HTTP 200 with {"code", "message",
 * "data"}. A path nobody registered answers HTTP 404. Files published on it (an apk, an image)
 * are served as they are under /files/.
 */
public class BackendServer {
    public static final int OK = 200;
    public static final int MISSING_PARAMETER = 400;
    public static final int TOKEN_EXPIRED = 402;

    /** Answers one path. */
    public interface Handler {
        /** The "data" of the answer: a JSONObject, a JSONArray, another JSON value or null. */
        Object handle(Call call) throws Failure, JSONException;
    }

    /** An error answer: {"code": code, "message": message}. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One request: its path and its parameters, from the query and a form body alike; a multipart
     * body (an upload) gives no parameters and is kept as it came in body.
     */
    public class Call {
        public final String path;
        public final Map<String, String> params;
        public byte[] body = new byte[0];

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        /** The parameter; a missing one is a MISSING_PARAMETER answer. */
        public String param(String name) throws Failure {
            String value = params.get(name);
            if (value == null) {
                throw new Failure(MISSING_PARAMETER, "missing parameter " + name);
            }
            return value;
        }

        /** The file a multipart body carries (after its part's headers); none is a MISSING_PARAMETER answer. */
        public byte[] file() throws Failure {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int start = text.indexOf("\r\n\r\n") + 4;
            int end = text.lastIndexOf("\r\n--");
            if (start < 4 || end < start) {
                throw new Failure(MISSING_PARAMETER, "missing parameter file");
            }
            return Arrays.copyOfRange(body, start, end);
        }

        /** The account the "token" parameter belongs to; none is a TOKEN_EXPIRED answer. */
        public Accounts.Account account() throws Failure {
            Accounts.Account account = accounts.byToken(params.get("token"));
            if (account == null) {
                throw new Failure(TOKEN_EXPIRED, "token expired");
            }
            return account;
        }
    }

    public final Accounts accounts = new Accounts();
    public final Patches patches = new Patches();
    public final TrackPaths tracks = new TrackPaths();
    public final HomePaths home = new HomePaths();
    public final FeedPaths feeds = new FeedPaths();
    public final BindPaths bind = new BindPaths();
    public final LocationPaths location = new LocationPaths();
    public final ContactPaths contacts = new ContactPaths();
    public final NewsPaths news = new NewsPaths();
    public final ChatPaths chat = new ChatPaths();
    public final ChatGroupPaths chatGroups = new ChatGroupPaths();
    public final WatchPaths watch = new WatchPaths();
    public final FriendPaths friends = new FriendPaths();
    public final HealthPaths health = new HealthPaths();
    public final PushPaths push = new PushPaths();
    public final NotifyPaths alerts = new NotifyPaths();
    public final UploadPaths uploads = new UploadPaths();
    public final CloudAlbumPaths cloudAlbum = new CloudAlbumPaths();
    public final FencePaths fencePaths = new FencePaths();
    public final StatsPaths stats = new StatsPaths();
    public final BabyFeedPaths babyFeeds = new BabyFeedPaths();
    public final AppOffers offers = new AppOffers(this);
    /**
     * Whether answers go out encoded, as the server sends them to most app builds: {"r": the
     * answer encoded with NativeUtils mode 2}, which ConfigResponseHandler opens.
     */
    public volatile boolean encodeAnswers;
    /** The TCP server that the app config answer names; null leaves it out of the answer. */
    public volatile String tcpHost;
    public volatile int tcpPort;
    /** The TCP stand-in started for this server, which pushes its notices; null sends none. */
    public volatile TcpServerStandIn tcp;

    /** Files the app uploaded that the stand-in serves back, by path (an icon the app shows). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/files/", this::serveFile);
    }

    /** Starts a server on a free port of 127.0.0.1 with every area's paths. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.registerAreas();
        backend.server.start();
        return backend;
    }

    private void registerAreas() {
        AccountPaths.register(this);
        AppPaths.register(this);
        tracks.register(this);
        ProfilePaths.register(this);
        home.register(this);
        feeds.register(this);
        bind.register(this);
        location.register(this);
        contacts.register(this);
        news.register(this);
        chat.register(this);
        chatGroups.register(this);
        watch.register(this);
        friends.register(this);
        health.register(this);
        push.register(this);
        FamilyPaths.register(this);
        alerts.register(this);
        uploads.register(this);
        cloudAlbum.register(this);
        fencePaths.register(this);
        stats.register(this);
        babyFeeds.register(this);
    }

    /** Serves the path of the given ApiUrls url with the handler. */
    public void on(String apiUrl, Handler handler) {
        String path = URI.create(apiUrl).getPath();
        synchronized (handlers) {
            if (handlers.containsKey(path)) {
                throw new IllegalStateException("two handlers for " + path);
            }
            handlers.put(path, handler);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Pushes a server packet to the user's sessions on the TCP stand-in, when one runs (at their login if none). */
    void push(String userId, int type, JSONObject content) {
        TcpServerStandIn server = tcp;
        if (server != null) {
            try {
                server.push(userId, type, content.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // the session closed meanwhile: the notice is lost, as on a dropped connection
            }
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Points every HTTP address of ApiUrls and NetworkConfig at this server. */
    public void pointAppHere() {
        NetworkConfig.primaryHost = NetworkConfig.backupHost = "127.0.0.1";
        NetworkConfig.primaryIp = NetworkConfig.backupIp = "127.0.0.1";
        NetworkConfig.httpPort = NetworkConfig.httpsPort = NetworkConfig.sslPort = port();
        NetworkConfig.httpPortText = NetworkConfig.sslPortText = NetworkConfig.defaultPortText = "" + port();
        NetworkConfig.httpUrl = NetworkConfig.httpsUrl = baseUrl();
        ApiUrls.httpIp = ApiUrls.httpsIp = ApiUrls.failoverHttpsIp = "127.0.0.1";
        ApiUrls.httpPort = ApiUrls.httpsPort = port();
        ApiUrls.httpPortStr = ApiUrls.failoverHttpsPort = "" + port();
        ApiUrls.httpBaseUrl = ApiUrls.httpsBaseUrl = baseUrl();
        ApiUrls.rebuildUrls();
    }

    /** Serves the bytes under /files/name; the file's address. */
    public String publishFile(String name, byte[] bytes) {
        files.put("/files/" + name, bytes);
        return baseUrl() + "/files/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Handler handler;
        synchronized (handlers) {
            handler = handlers.get(exchange.getRequestURI().getPath());
        }
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            if (handler == null) {
                status = 404;
                answer.put("code", 404).put("message", "no such path");
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                byte[] body = readAll(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                boolean multipart = type != null && type.startsWith("multipart/");
                if (!multipart) {
                    params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                }
                Call call = new Call(exchange.getRequestURI().getPath(), params);
                if (multipart) {
                    call.body = body;
                }
                try {
                    Object data = handler.handle(call);
                    answer.put("code", OK).put("message", "ok");
                    if (data != null) {
                        answer.put("data", data);
                    }
                } catch (Failure failure) {
                    answer.put("code", failure.code).put("message", failure.getMessage());
                }
            }
        } catch (JSONException e) {
            status = 500;
            answer = new JSONObject();
        }
        String text = answer.toString();
        if (encodeAnswers) {
            try {
                text = new JSONObject().put("r", NativeUtils.a(text, 2)).toString();
            } catch (JSONException e) {
                status = 500;
            }
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        if (file != null) {
            exchange.getResponseBody().write(file);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
