// Stand-in for Wretch: Yahoo's OAuth 1.0a steps (api.login.yahoo.com), the Wretch API
// (wretch.yahooapis.com: profile, albums, friends, photos, upload, cover) and the mobile album pages and
// images (tw.m.wretch.yahoo.com), over in-memory users, friends, albums and photos. Signatures are not
// checked; tokens are.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WretchHost implements HttpHandler {
    static final String IMG = "http://tw.m.wretch.yahoo.com/img/";
    /** albums or photos on one mobile page */
    static final int PAGE = 10;

    public static final class User {
        public final String guid, grid, nickname;
        public final List<String> friends = new ArrayList<String>();

        User(String guid, String grid, String nickname) {
            this.guid = guid;
            this.grid = grid;
            this.nickname = nickname;
        }
    }

    public static final class Album {
        public final int bookId;
        public final String grid;
        public String title, description = "", permission = "public", cover = "";
        public int classId = 112;
        public final List<String[]> photos = new ArrayList<String[]>(); // id, caption, description

        Album(int bookId, String grid, String title) {
            this.bookId = bookId;
            this.grid = grid;
            this.title = title;
        }
    }

    public static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    public static final List<Album> ALBUMS = new ArrayList<Album>();
    public static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
    /** The user whom the sign-in page signs in. */
    public static volatile String signedIn = "GUIDALICE";
    private static final Map<String, String> VERIFIERS = new HashMap<String, String>();
    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    private static final Map<String, String> HANDLES = new HashMap<String, String>();
    private static int next = 10;

    static {
        USERS.put("GUIDALICE", new User("GUIDALICE", "alice", "Alice"));
        USERS.put("GUIDBOB", new User("GUIDBOB", "bob", "Bob"));
        USERS.put("GUIDCAROL", new User("GUIDCAROL", "carol", "Carol"));
        USERS.get("GUIDALICE").friends.add("GUIDBOB");
        USERS.get("GUIDALICE").friends.add("GUIDCAROL");
        photo(album("alice", "Seaside"), "Waves");
        photo(album("bob", "Mountains"), "Peak");
        photo(album("bob", "Cats"), "Tom");
    }

    static synchronized int id() {
        return ++next;
    }

    public static Album album(String grid, String title) {
        Album album = new Album(id(), grid, title);
        ALBUMS.add(album);
        return album;
    }

    static String photo(Album album, String caption) {
        String id = "p" + id();
        IMAGES.put(id, FlickrHost.image(caption.hashCode()));
        album.photos.add(new String[] {id, caption, ""});
        if (album.cover.length() == 0) {
            album.cover = id;
        }
        return id;
    }

    static Album book(String grid, int bookId) {
        for (Album album : ALBUMS) {
            if (album.grid.equals(grid) && album.bookId == bookId) {
                return album;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = FlickrHost.request(exchange);
        try {
            synchronized (WretchHost.class) {
                if (host.equals("api.login.yahoo.com")) {
                    oauth(exchange, path, p);
                } else if (host.equals("wretch.yahooapis.com")) {
                    User user = USERS.get(TOKENS.get(p.get("oauth_token")));
                    if (user == null) {
                        StandInServer.send(exchange, 401, "application/json", "{\"error\":\"token_rejected\"}");
                    } else {
                        api(exchange, user, path, p);
                    }
                } else {
                    pages(exchange, path);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void oauth(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        if (path.endsWith("/get_request_token")) {
            // The request token is not recorded, so request_auth and get_token accept any
            // oauth_token, unlike an OAuth 1.0a provider, which rejects request tokens it did not
            // issue.
            StandInServer.send(exchange, 200, "text/plain",
                    "oauth_token=rt" + id() + "&oauth_token_secret=rs" + id() + "&oauth_callback_confirmed=true");
        } else if (path.endsWith("/request_auth")) {
            String verifier = "v" + id();
            VERIFIERS.put(p.get("oauth_token"), verifier);
            exchange.getResponseHeaders().set("Location",
                    "yahooapi://callback?oauth_token=" + p.get("oauth_token") + "&oauth_verifier=" + verifier);
            StandInServer.send(exchange, 302, "text/plain", "");
        } else if (path.endsWith("/get_token")) {
            String guid;
            if (p.containsKey("oauth_session_handle")) {
                guid = HANDLES.get(p.get("oauth_session_handle"));
            } else {
                String verifier = VERIFIERS.remove(p.get("oauth_token"));
                guid = verifier != null && verifier.equals(p.get("oauth_verifier")) ? signedIn : null;
            }
            if (guid == null) {
                StandInServer.send(exchange, 401, "text/plain", "oauth_problem=token_rejected");
                return;
            }
            String token = "at" + id(), handle = "sh" + id();
            // Access tokens are never removed, so they keep working past the oauth_expires_in
            // given, whereas Yahoo rejects them once that time is up.
            TOKENS.put(token, guid);
            HANDLES.put(handle, guid);
            StandInServer.send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=as" + id()
                    + "&oauth_session_handle=" + handle + "&oauth_expires_in=3600&xoauth_yahoo_guid=" + guid);
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    static void api(HttpExchange exchange, User user, String path, Map<String, String> p) throws IOException, JSONException {
        Matcher m = Pattern.compile("/v1\\.2/(\\w+)/([^/]+)/?(.*)").matcher(path);
        if (!m.matches()) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        String service = m.group(1), rest = m.group(3);
        User owner = USERS.get(m.group(2));
        JSONObject reply = new JSONObject();
        if (service.equals("userService") && rest.equals("profile")) {
            reply.put("profile", new JSONObject().put("grid", user.grid).put("nickname", user.nickname)
                    .put("mediumUrl", IMG + "u" + user.grid + ".jpg"));
        } else if (service.equals("friendService") && rest.equals("friends")) {
            JSONArray friends = new JSONArray();
            for (String guid : user.friends) {
                User friend = USERS.get(guid);
                friends.put(new JSONObject().put("id", friend.grid).put("nickname", friend.nickname)
                        .put("avatar", IMG + "u" + friend.grid + ".jpg"));
            }
            reply.put("friends", friends);
        } else if (service.equals("albumService") && rest.equals("albums")) {
            JSONArray albums = new JSONArray();
            for (Album album : ALBUMS) {
                if (album.grid.equals(owner.grid)) {
                    albums.put(new JSONObject().put("bookId", album.bookId).put("title", album.title)
                            .put("permission", album.permission).put("count", album.photos.size())
                            .put("classId", album.classId).put("cover", IMG + album.cover + ".jpg"));
                }
            }
            reply.put("albums", albums);
        } else if (service.equals("albumService") && rest.equals("album")) {
            Album album = album(user.grid, p.get("title"));
            album.description = String.valueOf(p.get("description"));
            album.classId = Integer.parseInt(p.containsKey("class_id") ? p.get("class_id") : "0");
            album.permission = "1".equals(p.get("isCloak")) ? "private" : "public";
            reply.put("bookId", album.bookId);
        } else if (service.equals("albumService") && rest.matches("album/\\d+/\\w+")) {
            String[] parts = rest.split("/");
            Album album = book(owner == null ? m.group(2) : owner.grid, Integer.parseInt(parts[1]));
            if (album == null) {
                StandInServer.send(exchange, 404, "application/json", "{}");
                return;
            }
            if (parts[2].equals("photos")) {
                JSONArray photos = new JSONArray();
                int start = Integer.parseInt(p.get("start"));
                for (int i = start - 1; i < album.photos.size() && i < start - 1 + 60; i++) {
                    String[] photo = album.photos.get(i);
                    photos.put(new JSONObject().put("id", photo[0]).put("caption", photo[1])
                            .put("thumb", IMG + photo[0] + ".jpg").put("image", IMG + photo[0] + ".jpg"));
                }
                reply.put("photos", photos);
            } else if (parts[2].equals("photo")) {
                String id = "p" + id();
                IMAGES.put(id, exchange.getRequestBody().readAllBytes());
                album.photos.add(new String[] {id, String.valueOf(p.get("title")), String.valueOf(p.get("description"))});
                reply.put("id", id);
            } else if (parts[2].equals("admin")) {
                Matcher cover = Pattern.compile("<cover>(\\w+)</cover>").matcher(
                        new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                if (cover.find()) {
                    album.cover = cover.group(1);
                }
                reply.put("stat", "ok");
            }
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        StandInServer.send(exchange, 200, "application/json", reply.toString());
    }

    /** The items of page number page, PAGE a page. */
    static <T> List<T> page(List<T> all, int page) {
        return all.subList(Math.min((page - 1) * PAGE, all.size()), Math.min(page * PAGE, all.size()));
    }

    /** The mobile pages: a user's album list, an album's photos, and the images. */
    static void pages(HttpExchange exchange, String path) throws IOException {
        Matcher list = Pattern.compile("/album/(\\w+)/page/(\\d+)").matcher(path);
        Matcher photos = Pattern.compile("/album/(\\w+)/(\\d+)/page/(\\d+)").matcher(path);
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.startsWith("/img/")) {
            String name = path.substring(5).replace(".jpg", "");
            FlickrHost.image(exchange, name.startsWith("u") ? FlickrHost.image(name.hashCode()) : IMAGES.get(name));
            return;
        } else if (photos.matches()) {
            Album album = book(photos.group(1), Integer.parseInt(photos.group(2)));
            html.append("<ul id=\"list\">");
            for (String[] photo : page(album.photos, Integer.parseInt(photos.group(3)))) {
                html.append("<li style=\"background:url(").append(IMG).append(photo[0]).append(".jpg)\"><a style=\"background:url(")
                        .append(IMG).append(photo[0]).append(".jpg?1)\" href=\"#\"></a><span>").append(photo[1]).append("</span></li>");
            }
            html.append("</ul><div id=\"nav-page\"><p class=\"des\"><span>\u5171")
                    .append(Math.max(1, (album.photos.size() + PAGE - 1) / PAGE)).append("\u9801</span></p></div>");
        } else if (list.matches()) {
            List<Album> shown = new ArrayList<Album>();
            for (Album album : ALBUMS) {
                if (album.grid.equals(list.group(1)) && album.permission.equals("public")) {
                    shown.add(album);
                }
            }
            int page = Integer.parseInt(list.group(2));
            html.append("<ul class=\"album-list\">");
            for (Album album : page(shown, page)) {
                html.append("<li><a href=\"/album/").append(album.grid).append('/').append(album.bookId)
                        .append("\"><div class=\"c\"><div class=\"photo-cover\" style=\"background:url(").append(IMG)
                        .append(album.cover).append(".jpg)\"></div><span class=\"title\">").append(album.title)
                        .append("</span></div></a></li>");
            }
            html.append("</ul>");
            if (page * PAGE < shown.size()) {
                html.append("<div class=\"navbar-right\"><span class=\"next\"><a href=\"/album/").append(list.group(1))
                        .append("/page/").append(page + 1).append("\">&gt;</a></span></div>");
            }
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }
}
