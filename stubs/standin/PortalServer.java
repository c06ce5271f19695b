/*
 * Stands in for the Liferay portal the app talks to (JSON web services at api/jsonws/invoke,
 * portal login/logout, user portraits, documents, web pages) and for the outside news and
 * share-price feeds, which the app's fixed URLs reach through the JVM's HTTP proxy setting
 * (useAsProxy): feeds are answered by path whatever the host.
 * One in-memory server per JVM on localhost:18080 (system property standin.port overrides);
 * data from stubs/standin/portal-data.json (system property standin.data overrides).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Store.lng;
import static standin.Store.str;

public final class PortalServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static HttpServer http;
    private static volatile Store store;

    private PortalServer() {
    }

    public static int port() {
        return Integer.getInteger("standin.port", 18080);
    }

    /** The portal address as the app's server setting names it (ends in "/"). */
    public static String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public static synchronized boolean isRunning() {
        return http != null;
    }

    /** Starts the server once per JVM; its threads are daemons. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        if (store == null) {
            reset();
        }
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 50);
            server.createContext("/", PortalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-portal");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            http = server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Cannot start the portal stand-in on port " + port(), e);
        }
    }

    /** Reloads the data file into memory, dropping every write, upload and web session. */
    public static synchronized void reset() {
        String file = System.getProperty("standin.data", "stubs/standin/portal-data.json");
        try {
            store = new Store(new String(Files.readAllBytes(Paths.get(file)), UTF8), baseUrl());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load the stand-in data " + file, e);
        }
    }

    /** Sends the JVM's plain-HTTP traffic through this server; localhost stays direct. */
    public static void useAsProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    // ---- dispatch ----

    private static void handle(HttpExchange ex) {
        try {
            Store s = store;
            URI uri = ex.getRequestURI();
            // A proxied request names the whole URL; a plain one only the path, where "//api" is no host
            boolean proxied = uri.getScheme() != null;
            String full = uri.toString();
            int q = full.indexOf('?');
            String path = (proxied ? uri.getRawPath() : q < 0 ? full : full.substring(0, q)).replaceAll("/{2,}", "/");
            Map<String, Object> query = form(q < 0 ? null : full.substring(q + 1));
            String host = proxied ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/jsonws/")) {
                jsonws(ex, s, path, query);
            } else if (path.startsWith("/image/user_")) {
                portrait(ex, s, query);
            } else if (path.equals("/c/portal/login")) {
                login(ex, s, query);
            } else if (path.equals("/c/portal/logout")) {
                synchronized (s) {
                    s.webSessions.remove(cookie(ex));
                }
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
                html(ex, 200, "Signed out", "<p>You have been signed out.</p>");
            } else if (path.startsWith("/documents/")) {
                document(ex, s, path);
            } else if (path.equals("/rest/latest_news")) {
                send(ex, 200, "application/xml; charset=UTF-8", Feeds.news(s, "http://" + (host == null ? "localhost" : host) + "/").getBytes(UTF8));
            } else if (path.matches("/services1/xmlsubscription/?")) {
                send(ex, 200, "text/xml; charset=UTF-8", Feeds.quote(s).getBytes(UTF8));
            } else if (path.equals("/services/chartapplet/chartdata/" + str(s.data.optJSONObject("sharePrice"), "symbol", "") + ".dat")) {
                send(ex, 200, "text/plain; charset=UTF-8", Feeds.chartData(s).getBytes(UTF8));
            } else if (path.startsWith("/news/")) {
                newsPage(ex, s, path.substring("/news/".length()));
            } else if (path.equals("/") || path.startsWith("/web/") || path.startsWith("/group/")) {
                page(ex, s, path);
            } else {
                html(ex, 404, "Not found", "<p>Nothing at " + Feeds.xml(path) + "</p>");
            }
        } catch (Exception e) {
            System.err.println("standin.PortalServer: " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF8));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    // ---- JSON web services ----

    private static void jsonws(HttpExchange ex, Store s, String path, Map<String, Object> query) throws IOException {
        JSONObject me;
        synchronized (s) {
            me = basicAuthUser(ex, s);
        }
        if (me == null) {
            send(ex, 401, "application/json; charset=UTF-8", fault("Authenticated access required", "java.lang.SecurityException"));
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        byte[] body = readAll(ex.getRequestBody());
        try {
            String text = new String(body, UTF8);
            boolean invoke = path.equals("/api/jsonws/invoke");
            boolean jsonText = text.trim().startsWith("[") || text.trim().startsWith("{");    // whatever the Content-Type says
            if ((type.startsWith("application/x-www-form-urlencoded") && !jsonText) || !invoke) {
                Map<String, Object> params = new LinkedHashMap<String, Object>(query);
                params.putAll(form(text));
                JSONObject p = json(params);
                // invoke takes its JSON as the "cmd" parameter; any other path is the command itself
                text = invoke ? str(p, "cmd", "") : new JSONObject().put(path.substring("/api/jsonws".length()), p).toString();
            }
            text = text.trim();
            // Results always come back as a JSON array with one entry per command, even for a
            // single command object or a direct service path. Liferay returns such a single
            // command's result on its own.
            JSONArray calls = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            JSONArray results = new JSONArray();
            synchronized (s) {
                JsonWs ws = new JsonWs(s, me);
                for (int i = 0; i < calls.length(); i++) {
                    JSONObject call = calls.getJSONObject(i);
                    for (String command : Store.keys(call)) {
                        JSONObject params = call.optJSONObject(command);
                        results.put(ws.call(command, params == null ? new JSONObject() : params));
                    }
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", results.toString().getBytes(UTF8));
        } catch (JsonWs.Fault f) {
            send(ex, 200, "application/json; charset=UTF-8", fault(f.getMessage(), f.type));
        } catch (JSONException e) {
            send(ex, 200, "application/json; charset=UTF-8", fault("Malformed request: " + e.getMessage(), "org.json.JSONException"));
        }
    }

    private static byte[] fault(String message, String type) {
        try {
            return new JSONObject().put("exception", message).put("throwable", type + ": " + message).toString().getBytes(UTF8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject basicAuthUser(HttpExchange ex, Store s) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), UTF8);
        int colon = pair.indexOf(':');
        return colon < 0 ? null : s.authenticate(pair.substring(0, colon), pair.substring(colon + 1));
    }

    /** The signed-in user of a web request: Basic auth, else the session cookie set by c/portal/login. */
    private static JSONObject webUser(HttpExchange ex, Store s) {
        synchronized (s) {
            JSONObject u = basicAuthUser(ex, s);
            Long id = s.webSessions.get(cookie(ex));
            return u != null ? u : id == null ? null : s.user(id);
        }
    }

    private static String cookie(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c == null ? "" : c);
        return m.find() ? m.group(1) : "";
    }

    // ---- web: login, pages, portraits, documents ----

    /** Basic auth, the session cookie or a posted login/password form: 302 to redirect; otherwise a sign-in page. */
    private static void login(HttpExchange ex, Store s, Map<String, Object> query) throws IOException {
        Map<String, Object> form = form(new String(readAll(ex.getRequestBody()), UTF8));
        JSONObject u = webUser(ex, s);
        if (u == null && form.containsKey("login")) {
            synchronized (s) {
                u = s.authenticate(String.valueOf(form.get("login")), String.valueOf(form.get("password")));
            }
        }
        Object redirect = query.containsKey("redirect") ? query.get("redirect") : form.get("redirect");
        if (u != null) {
            String token = UUID.randomUUID().toString();
            synchronized (s) {
                // A session token here stays valid until logout or reset(), with no timeout. In
                // Liferay a servlet session expires after a period without requests.
                s.webSessions.put(token, lng(u, "userId", 0));
            }
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/; HttpOnly");
            ex.getResponseHeaders().set("Location", redirect == null || redirect.toString().isEmpty() ? "/" : redirect.toString());
            send(ex, 302, null, new byte[0]);
        } else {
            html(ex, 200, "Sign in", (form.containsKey("login") || ex.getRequestHeaders().containsKey("Authorization")
                    ? "<p class=\"error\">Authentication failed. Please try again.</p>" : "")
                    + "<form method=\"post\"><input name=\"login\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"hidden\" name=\"redirect\" value=\"" + Feeds.xml(String.valueOf(redirect == null ? "/" : redirect))
                    + "\"><button>Sign in</button></form>");
        }
    }

    /** Public pages under /web/; pages under /group/ need a signed-in user (else off to c/portal/login) and name the site. */
    private static void page(HttpExchange ex, Store s, String path) throws IOException {
        JSONObject u = webUser(ex, s);
        if (path.startsWith("/group/") && u == null) {
            ex.getResponseHeaders().set("Location", "/c/portal/login?redirect=" + path);
            send(ex, 302, null, new byte[0]);
            return;
        }
        String[] parts = path.split("/");
        JSONObject site;
        synchronized (s) {
            site = s.first("groups", g -> parts.length > 2 && ("/" + parts[2]).equals(str(g, "friendlyURL", "")));
        }
        html(ex, 200, parts.length == 0 ? "Home" : parts[parts.length - 1].replace('-', ' '),
                "<h2>" + Feeds.xml(site == null ? "Staff portal" : str(site, "name", "").replace(" LFR_ORGANIZATION", "")) + "</h2><p>"
                + (u == null ? "Welcome, guest." : "Signed in as " + Feeds.xml(s.fullName(lng(u, "userId", 0))) + ".") + "</p>");
    }

    private static void newsPage(HttpExchange ex, Store s, String id) throws IOException {
        for (JSONObject n : s.all("news")) {
            if (id.equals(str(n, "id", null))) {
                html(ex, 200, str(n, "title", ""), "<p>" + new java.util.Date(lng(n, "date", 0)) + "</p><p>" + Feeds.xml(str(n, "summary", "")) + "</p>");
                return;
            }
        }
        html(ex, 404, "Not found", "<p>No news article " + Feeds.xml(id) + "</p>");
    }

    /** ?userId= or ?img_id= (a portraitId): the last uploaded portrait, else a generated placeholder. */
    private static void portrait(HttpExchange ex, Store s, Map<String, Object> query) throws IOException, JSONException {
        long userId = lng(json(query), "userId", -1);
        long imageId = lng(json(query), "img_id", -1);
        byte[] bytes;
        synchronized (s) {
            for (JSONObject u : s.all("users")) {
                userId = imageId > 0 && lng(u, "portraitId", 0) == imageId ? lng(u, "userId", 0) : userId;
            }
            bytes = s.portraits.get(userId);
        }
        bytes = bytes != null ? bytes : Feeds.placeholder(Math.max(0, userId));
        send(ex, 200, Feeds.imageType(bytes), bytes);
    }

    /** /documents/{groupId}/{folderId}/{title}/{uuid}: the file entry's PDF; any other documents path gets a PDF too. */
    private static void document(HttpExchange ex, Store s, String path) throws IOException, JSONException {
        String[] parts = path.split("/");
        String title = parts.length > 4 ? URLDecoder.decode(parts[4].replace("+", "%2B"), "UTF-8") : "Document";
        JSONObject entry = new JSONObject().put("title", title);
        synchronized (s) {
            for (JSONObject f : s.all("fileEntries")) {
                boolean sameGroup = parts.length > 2 && parts[2].equals(str(f, "groupId", ""));
                if (sameGroup && (parts.length > 5 ? parts[5].equals(str(f, "uuid", "")) : title.equals(str(f, "title", "")))) {
                    entry = f;
                }
            }
        }
        String name = str(entry, "title", title).endsWith(".pdf") ? str(entry, "title", title) : str(entry, "title", title) + ".pdf";
        ex.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + name.replace("\"", "") + "\"");
        // Every documents path gets a generated PDF, including one that matches no file entry.
        // Liferay answers such a path with not found.
        send(ex, 200, "application/pdf", Feeds.document(entry));
    }

    // ---- small HTTP helpers ----

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Feeds.xml(title) + "</title></head><body><h1>"
                + Feeds.xml(title) + "</h1>" + body + "</body></html>";
        send(ex, status, "text/html; charset=UTF-8", page.getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean noBody = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject json(Map<String, Object> map) throws JSONException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            o.put(e.getKey(), e.getValue());
        }
        return o;
    }

    /** application/x-www-form-urlencoded text (or a raw query string) as a map. */
    private static Map<String, Object> form(String text) throws IOException {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }
}
