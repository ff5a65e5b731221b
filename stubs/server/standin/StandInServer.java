// Stand-in for the app's servers (catalog.example, wallpapers.example, themes.example, launcher-host.example,
// news-backend.example, newsapi.org's sources and the OpenWeatherMap current-weather API): one loopback server
// that computes each answer from a data folder its caller makes, and serves the files the answers point to.
//
// Use:  StandInServer server = StandInServer.start(dataFolder); server.pointJvmAtIt(); ... server.stop();
// pointJvmAtIt sets http.proxyHost/http.proxyPort to the server and https.proxyHost/https.proxyPort to its
// CONNECT tunnel (TLS with a key made by the JDK's keytool, trusted through
// HttpsURLConnection.setDefaultSSLSocketFactory), so the app's own URLs reach it as written; stop undoes both.
//
// Data folder: one folder per endpoint, each holding *.json files of one record (an object) or an array of
// records, read in file-name order. A record answers a request when each request field the endpoint filters by
// equals (ignoring case) the record's field of that name; those fields are left out of the answer.
//   add_arc_style/             GET  launcher-host.example/apps/index.php/app/add_arc_style      -> {"style":[..]}
//   themes_pacakage/           GET  themes.example/alpha/al/a1/index.php/app/themes_pacakage
//                                   -> {"pacakages thumb":[..]}
//   download_themes_pacakage/  GET  …/index.php/app/download_themes_pacakage/<id>; by "id"
//                                   -> {"collect":{"1":{..},"2":{..}}}
//   social_pk/                 POST catalog.example/apps/index.php/app/social_pk, multipart "category"; by "category"
//                                   -> {"error":false,"message":"<n> packages","social_pakageid":[..]}
//   wallpaper/                 POST wallpapers.example/alpha/al/a1/index.php/Ares_api/wallpaper, multipart
//                                   "callvalue"; by "callvalue" -> {"cwall":[..]}
//   preset/                    POST themes.example/alpha/al/a1/index.php/Ares_api/preset, same -> {"preset":[..]}
//   newsapi/                   POST news-backend.example/apps/index.php/app/newsapi, JSON body; by "country", and by
//                                   "category" unless "type" is "top-headlines" -> {"articles":[..]}
//   sources/                   GET  newsapi.org/v2/sources?apiKey= (https) -> {"sources":[..]}
//   weather/                   GET  api.openweathermap.org/data/2.5/weather?q=&units=&appid=; by "q" and "units"
//                                   ("standard" when absent) -> the first record, else 404 {"cod":"404",
//                                   "message":"city not found"}
//   files/<host>/<path>        GET  http://<host>/<path>: the file, else 404
// sources and weather answer 401 without their key (apiKey, appid).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {

    private static final String[] PROXY_KEYS = {
        "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final String PASSWORD = "stand-in";
    private static SSLContext serverTls;
    private static SSLContext clientTls;

    private final File data;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stand-in server");
        thread.setDaemon(true);
        return thread;
    });
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private Map<String, String> savedProxy;
    private SSLSocketFactory savedFactory;

    private StandInServer(File data) throws IOException {
        this.data = data;
        makeTls();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            server.start();
        }
        tunnel = new ServerSocket(0, 50, loopback);
        pool.execute(this::acceptTunnels);
    }

    /** Starts the server on loopback, answering from dataFolder (layout above). */
    public static StandInServer start(File dataFolder) throws IOException {
        return new StandInServer(dataFolder);
    }

    /** The plain HTTP port (the proxy port the JVM is pointed at). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Sends the JVM's http and https traffic to this server and makes its https certificate trusted. */
    public void pointJvmAtIt() {
        savedProxy = new HashMap<>();
        for (String key : PROXY_KEYS) {
            savedProxy.put(key, System.getProperty(key));
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
    }

    /** Stops the server and undoes pointJvmAtIt. */
    public void stop() {
        if (savedProxy != null) {
            for (Map.Entry<String, String> entry : savedProxy.entrySet()) {
                if (entry.getValue() == null) {
                    System.clearProperty(entry.getKey());
                } else {
                    System.setProperty(entry.getKey(), entry.getValue());
                }
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
            savedProxy = null;
        }
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String route = exchange.getRequestMethod() + " " + host + uri.getPath();
            Map<String, String> query = decodeQuery(uri.getRawQuery());
            JSONObject answer = new JSONObject();
            if (route.equals("GET launcher-host.example/apps/index.php/app/add_arc_style")) {
                answer.put("style", records("add_arc_style", new JSONObject()));
            } else if (route.equals("GET themes.example/alpha/al/a1/index.php/app/themes_pacakage")) {
                answer.put("pacakages thumb", records("themes_pacakage", new JSONObject()));
            } else if (route.startsWith("GET themes.example/alpha/al/a1/index.php/app/download_themes_pacakage/")) {
                String id = route.substring(route.lastIndexOf('/') + 1);
                JSONArray files = records("download_themes_pacakage", new JSONObject().put("id", id));
                JSONObject collect = new JSONObject();
                for (int i = 0; i < files.length(); i++) {
                    collect.put(String.valueOf(i + 1), files.get(i));
                }
                answer.put("collect", collect);
            } else if (route.equals("POST catalog.example/apps/index.php/app/social_pk")) {
                JSONArray packages = records("social_pk", formFields(exchange, "category"));
                answer.put("error", false).put("message", packages.length() + " packages")
                        .put("social_pakageid", packages);
            } else if (route.equals("POST wallpapers.example/alpha/al/a1/index.php/Ares_api/wallpaper")) {
                answer.put("cwall", records("wallpaper", formFields(exchange, "callvalue")));
            } else if (route.equals("POST themes.example/alpha/al/a1/index.php/Ares_api/preset")) {
                answer.put("preset", records("preset", formFields(exchange, "callvalue")));
            } else if (route.equals("POST news-backend.example/apps/index.php/app/newsapi")) {
                byte[] json = readAll(exchange.getRequestBody());
                JSONObject body = new JSONObject(new String(json, StandardCharsets.UTF_8));
                JSONObject wanted = new JSONObject().put("country", body.optString("country"));
                if (!"top-headlines".equals(body.optString("type"))) {
                    wanted.put("category", body.optString("category"));
                }
                answer.put("articles", records("newsapi", wanted));
            } else if (route.equals("GET newsapi.org/v2/sources")) {
                // Only the presence of apiKey is checked, so any value, even an empty one, passes;
                // newsapi.org also answers 401 (code apiKeyInvalid) for a key it does not know,
                // and its error bodies carry a message field that this one lacks.
                if (!query.containsKey("apiKey")) {
                    reply(exchange, 401, new JSONObject().put("status", "error").put("code", "apiKeyMissing"));
                    return;
                }
                // The query's filters are ignored: newsapi.org narrows /v2/sources by category,
                // language and country, while here every record of the sources folder comes back
                // whatever the query holds.
                answer.put("sources", records("sources", new JSONObject()));
            } else if (route.equals("GET api.openweathermap.org/data/2.5/weather")) {
                // As with apiKey, only the presence of appid is checked and any value passes; the
                // OpenWeatherMap API also answers 401 for a key it does not recognise.
                if (!query.containsKey("appid")) {
                    reply(exchange, 401, new JSONObject().put("cod", 401).put("message", "Invalid API key."));
                    return;
                }
                // q must equal a record's q as a whole, ignoring case, so "London" and "London,GB"
                // need separate records, whereas the OpenWeatherMap API resolves both forms to the
                // same city.
                JSONObject wanted = new JSONObject().put("q", query.getOrDefault("q", ""))
                        .put("units", query.getOrDefault("units", "standard"));
                JSONArray found = records("weather", wanted);
                if (found.length() == 0) {
                    reply(exchange, 404, new JSONObject().put("cod", "404").put("message", "city not found"));
                    return;
                }
                answer = found.getJSONObject(0);
            } else if (exchange.getRequestMethod().equals("GET")) {
                sendFile(exchange, host, uri.getPath());
                return;
            } else {
                reply(exchange, 404, new JSONObject().put("message", "no such endpoint"));
                return;
            }
            reply(exchange, 200, answer);
        } catch (Exception e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            exchange.getResponseBody().write(text);
        } finally {
            exchange.close();
        }
    }

    /** The records of folder whose fields named in wanted equal its values (ignoring case), without those fields. */
    private JSONArray records(String folder, JSONObject wanted) throws IOException, JSONException {
        JSONArray answer = new JSONArray();
        File[] files = new File(data, folder).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return answer;
        }
        Arrays.sort(files);
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            JSONArray list = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < list.length(); i++) {
                JSONObject record = list.getJSONObject(i);
                boolean matches = true;
                for (Iterator<String> keys = wanted.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    matches &= record.optString(key).equalsIgnoreCase(wanted.optString(key));
                }
                if (matches) {
                    for (Iterator<String> keys = wanted.keys(); keys.hasNext(); ) {
                        record.remove(keys.next());
                    }
                    answer.put(record);
                }
            }
        }
        return answer;
    }

    /** The named fields of a multipart/form-data body. */
    private static JSONObject formFields(HttpExchange exchange, String... names) throws IOException, JSONException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        Map<String, String> parts = new LinkedHashMap<>();
        if (boundary.find()) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) {
                    String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                    byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                    parts.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject fields = new JSONObject();
        for (String name : names) {
            fields.put(name, parts.containsKey(name) ? parts.get(name) : "");
        }
        return fields;
    }

    private static Map<String, String> decodeQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private void sendFile(HttpExchange exchange, String host, String path) throws IOException {
        File root = new File(data, "files").getCanonicalFile();
        File file = new File(new File(root, host), path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file)) {
            copy(in, exchange.getResponseBody());
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** Answers each CONNECT with 200 and joins the connection to the TLS side of this server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                pool.execute(() -> openTunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void openTunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                String refusal = "HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n";
                out.write(refusal.getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket tls = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            pool.execute(() -> pipe(tls, client));
            pipe(client, tls);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /** Once per JVM: a key pair for the https hosts made by keytool, the server's key and the clients' trust. */
    private static synchronized void makeTls() throws IOException {
        if (serverTls != null) {
            return;
        }
        File dir = Files.createTempDirectory("stand-in-tls").toFile();
        File store = new File(dir, "server.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=newsapi.org",
                "-ext", "SAN=dns:newsapi.org,dns:api.openweathermap.org", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        try {
            readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            serverTls = SSLContext.getInstance("TLS");
            serverTls.init(keyManagers.getKeyManagers(), null, null);
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("server", keys.getCertificate("server"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            clientTls = SSLContext.getInstance("TLS");
            clientTls.init(null, trust.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IOException("TLS set-up failed", e);
        } finally {
            store.delete();
            dir.delete();
        }
    }
}
