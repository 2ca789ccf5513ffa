// Stand-in for the outside servers the app talks to: one small HTTP (port 80) and HTTPS (port 443)
// server on 127.0.0.1 that tells the code's host names apart by the Host header. stubs/hosts points
// those names at this machine (-Djdk.net.hosts.file); the TLS key is made at build time.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<String, HttpHandler>();
    private static boolean started;

    static {
        host("files.example", new FilesHost());
        host("ads.example", new AdsHost());
        FlickrHost flickr = new FlickrHost();
        host("www.flickr.com", flickr);
        host("api.flickr.com", flickr);
        host("farm1.static.flickr.com", flickr);
        WretchHost wretch = new WretchHost();
        host("api.login.yahoo.com", wretch);
        host("wretch.yahooapis.com", wretch);
        host("tw.m.wretch.yahoo.com", wretch);
        PicasaHost picasa = new PicasaHost();
        host("accounts.google.com", picasa);
        host("picasaweb.google.com", picasa);
        host("lh3.googleusercontent.com", picasa);
        host("graph.facebook.com", new GraphHost());
    }

    private StandInServer() {
    }

    /** Serves the given host name (its Host header, port left out) with the handler. */
    public static void host(String name, HttpHandler handler) {
        HOSTS.put(name, handler);
    }

    /** Starts both ports once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpHandler byHost = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                HttpHandler handler = HOSTS.get(name);
                try {
                    if (handler == null) {
                        send(exchange, 404, "text/plain", "no such host: " + name);
                    } else {
                        handler.handle(exchange);
                    }
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", byHost);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        // HTTPS runs only when the javax.net.ssl.trustStore property names a PKCS12 store, whose
        // key and password then serve as the server key. Without that property only plain HTTP on
        // port 80 is started, so HTTPS requests to these host names fail to connect, unlike the
        // real services, which answer over HTTPS.
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store != null) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(store);
            try {
                keys.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", byHost);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        started = true;
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** files.example: the app's info page that the About screen shows, over https. */
    static final class FilesHost implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if (exchange instanceof HttpsExchange && "/appinfo/otherapp.html".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><h3>SocialAlbum</h3><p>Photo albums on Facebook, Picasa, Flickr and Wretch.</p></body></html>");
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        }
    }
}
