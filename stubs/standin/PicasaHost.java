// Stand-in for Google sign-in (accounts.google.com: the authorize page and the token endpoint) and the Picasa
// Web Albums data API (picasaweb.google.com: user, album and photo feeds as JSON, album create, photo upload)
// with its image host (lh3.googleusercontent.com), over in-memory users, albums and photos.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PicasaHost implements HttpHandler {
    static final String IMG = "https://lh3.googleusercontent.com/";

    public static final class Album {
        public final String id, user;
        public String title, summary, access;
        public long updated = System.currentTimeMillis();
        public final List<String[]> photos = new ArrayList<String[]>(); // id, title, summary, updated

        Album(String id, String user, String title, String summary, String access) {
            this.id = id;
            this.user = user;
            this.title = title;
            this.summary = summary;
            this.access = access;
        }
    }

    public static final Map<String, String> NICKNAMES = new HashMap<String, String>();
    public static final List<Album> ALBUMS = new ArrayList<Album>();
    public static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
    /** The user whom the sign-in page signs in. */
    public static volatile String signedIn = "carol";
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    private static int next = 500;

    static {
        NICKNAMES.put("carol", "Carol");
        Album garden = new Album(id(), "carol", "Garden", "Spring flowers", "public");
        ALBUMS.add(garden);
        photo(garden, "Rose", "red");
        photo(garden, "Tulip", "");
    }

    static synchronized String id() {
        return String.valueOf(++next);
    }

    static void photo(Album album, String title, String summary) {
        String id = id();
        IMAGES.put(id, FlickrHost.image(title.hashCode()));
        album.photos.add(new String[] {id, title, summary, time(album.updated)});
    }

    static String time(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    static JSONObject t(String value) throws JSONException {
        return new JSONObject().put("$t", value);
    }

    static JSONObject media(String id) throws JSONException {
        return new JSONObject().put("media$thumbnail", new JSONArray().put(new JSONObject().put("url", IMG + id + ".jpg")));
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "[^>]*>([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? org.jsoup.parser.Parser.unescapeEntities(m.group(1), false) : "";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = FlickrHost.params(exchange.getRequestURI().getRawQuery());
        try {
            synchronized (PicasaHost.class) {
                if (host.equals("lh3.googleusercontent.com")) {
                    String name = path.substring(1).replace(".jpg", "");
                    FlickrHost.image(exchange, name.startsWith("u") ? FlickrHost.image(name.hashCode()) : IMAGES.get(name));
                } else if (path.equals("/o/oauth2/auth")) {
                    String code = "c" + id();
                    CODES.put(code, signedIn);
                    exchange.getResponseHeaders().set("Location", p.get("redirect_uri") + "?code=" + code);
                    StandInServer.send(exchange, 302, "text/plain", "");
                } else if (path.equals("/o/oauth2/token")) {
                    Map<String, String> form = FlickrHost.params(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    String user = "authorization_code".equals(form.get("grant_type")) ? CODES.remove(form.get("code"))
                            : TOKENS.get(form.get("refresh_token"));
                    if (user == null) {
                        StandInServer.send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                        return;
                    }
                    String access = "ya" + id(), refresh = "rf" + id();
                    // Tokens are never removed, so access tokens keep working past the expires_in
                    // given, and a refresh token is taken as an access token too; Google rejects
                    // both.
                    TOKENS.put(access, user);
                    TOKENS.put(refresh, user);
                    StandInServer.send(exchange, 200, "application/json", new JSONObject().put("access_token", access)
                            .put("refresh_token", refresh).put("expires_in", 3600).put("token_type", "Bearer").toString());
                } else {
                    String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                    String user = TOKENS.get(auth.replace("Bearer ", ""));
                    if (user == null) {
                        StandInServer.send(exchange, 403, "text/plain", "Token invalid");
                    } else {
                        feeds(exchange, user, path, p);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void feeds(HttpExchange exchange, String user, String path, Map<String, String> p) throws IOException, JSONException {
        Matcher m = Pattern.compile("/data/feed/api/user/([^/]+)(?:/albumid/(\\w+))?").matcher(path);
        if (!m.matches()) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        String owner = m.group(1).equals("default") ? user : m.group(1);
        Album album = null;
        for (Album a : ALBUMS) {
            if (a.user.equals(owner) && a.id.equals(m.group(2))) {
                album = a;
            }
        }
        String body = exchange.getRequestMethod().equals("POST")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1) : "";
        if (exchange.getRequestMethod().equals("POST") && m.group(2) == null) {
            ALBUMS.add(new Album(id(), owner, tag(body, "title"), tag(body, "summary"), tag(body, "gphoto:access")));
            StandInServer.send(exchange, 201, "application/atom+xml", "<entry/>");
        } else if (exchange.getRequestMethod().equals("POST") && album != null) {
            int start = body.indexOf("Content-Type: image/jpeg\r\n\r\n") + 28;
            String id = id();
            IMAGES.put(id, Arrays.copyOfRange(body.getBytes(StandardCharsets.ISO_8859_1), start, body.lastIndexOf("\r\n--")));
            album.updated = System.currentTimeMillis();
            album.photos.add(new String[] {id, tag(body, "title"), tag(body, "summary"), time(album.updated)});
            StandInServer.send(exchange, 201, "application/atom+xml", "<entry/>");
        } else if (m.group(2) == null && "0".equals(p.get("max-results"))) {
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("feed", new JSONObject()
                    .put("gphoto$user", t(owner)).put("gphoto$nickname", t(NICKNAMES.get(owner)))
                    .put("gphoto$thumbnail", t(IMG + "u" + owner + ".jpg"))).toString());
        } else if (m.group(2) == null) {
            JSONArray entries = new JSONArray();
            for (Album a : ALBUMS) {
                if (a.user.equals(owner)) {
                    entries.put(new JSONObject().put("gphoto$id", t(a.id)).put("title", t(a.title)).put("summary", t(a.summary))
                            .put("gphoto$access", t(a.access)).put("gphoto$numphotos", t(String.valueOf(a.photos.size())))
                            .put("updated", t(time(a.updated)))
                            .put("media$group", media(a.photos.isEmpty() ? "" : a.photos.get(0)[0])));
                }
            }
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("feed", new JSONObject().put("entry", entries)).toString());
        } else if (album != null) {
            JSONArray entries = new JSONArray();
            for (String[] photo : album.photos) {
                entries.put(new JSONObject().put("gphoto$id", t(photo[0])).put("title", t(photo[1])).put("summary", t(photo[2]))
                        .put("updated", t(photo[3]))
                        .put("content", new JSONObject().put("src", IMG + photo[0] + ".jpg")).put("media$group", media(photo[0])));
            }
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("feed", new JSONObject().put("entry", entries)).toString());
        } else {
            StandInServer.send(exchange, 404, "text/plain", "no such album");
        }
    }
}
