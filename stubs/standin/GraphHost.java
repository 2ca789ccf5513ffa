// Stand-in for Facebook's Graph host (graph.facebook.com, http and https): the token that the SDK stand-in's
// sign-in asks for, me, friends, albums (list and create), photo upload, FQL album photos, the home feed,
// comments, likes and pictures, over in-memory users, albums, photos, comments and likes.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GraphHost implements HttpHandler {
    public static final class Item {
        public final String id, owner;
        public String name = "", message = "", parent = "", privacy = "", location = "";
        public long created = System.currentTimeMillis() / 1000 - 100;
        public byte[] bytes;
        public final Set<String> likes = new HashSet<String>();

        Item(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    public static final Map<String, String> USERS = new LinkedHashMap<String, String>();
    public static final Map<String, String> BIRTHDAYS = new HashMap<String, String>();
    public static final Map<String, List<String>> FRIENDS = new HashMap<String, List<String>>();
    /** albums, photos and comments; a photo's parent is its album, a comment's its photo */
    public static final Map<String, Item> ITEMS = new LinkedHashMap<String, Item>();
    public static volatile String signedIn = "1001";
    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    private static int next = 9000;

    static {
        USERS.put("1001", "Dave");
        USERS.put("1002", "Erin");
        BIRTHDAYS.put("1001", "03/14/1985");
        BIRTHDAYS.put("1002", "11/02/1990");
        FRIENDS.put("1001", new ArrayList<String>(Arrays.asList("1002")));
        FRIENDS.put("1002", new ArrayList<String>(Arrays.asList("1001")));
        Item home = item("1001", "Home", "", "");
        home.privacy = "friends";
        item("1001", "Kitchen", "", home.id).bytes = FlickrHost.image(1);
        Item party = item("1002", "Party", "", "");
        party.privacy = "everyone";
        Item cake = item("1002", "Cake", "", party.id);
        cake.bytes = FlickrHost.image(2);
        item("1001", "", "Looks good", cake.id);
        item("1002", "Candles", "", party.id).bytes = FlickrHost.image(3);
    }

    static synchronized Item item(String owner, String name, String message, String parent) {
        Item item = new Item(String.valueOf(++next), owner);
        item.name = name;
        item.message = message;
        item.parent = parent;
        item.created += next;
        ITEMS.put(item.id, item);
        return item;
    }

    static List<Item> children(String parent) {
        List<Item> list = new ArrayList<Item>();
        for (Item item : ITEMS.values()) {
            if (item.parent.equals(parent)) {
                list.add(item);
            }
        }
        return list;
    }

    static boolean isAlbum(Item item) {
        return item.parent.length() == 0;
    }

    static String time(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+0000").format(new java.util.Date(seconds * 1000));
    }

    static JSONObject who(String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", USERS.get(id));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = FlickrHost.params(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(type);
        if (boundary.find()) {
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                Matcher name = Pattern.compile("name=\"([^\"]+)\"[^\r]*\r\n(?:[^\r]+\r\n)*\r\n").matcher(part);
                if (name.find()) {
                    parts.put(name.group(1), Arrays.copyOfRange(part.getBytes(StandardCharsets.ISO_8859_1), name.end(),
                            part.length() - 2));
                    p.put(name.group(1), new String(parts.get(name.group(1)), StandardCharsets.UTF_8));
                }
            }
        }
        try {
            synchronized (GraphHost.class) {
                String[] segments = path.substring(1).split("/");
                if (segments.length == 2 && segments[1].equals("picture")) {
                    Item item = ITEMS.get(segments[0]);
                    FlickrHost.image(exchange, item != null ? item.bytes != null ? item.bytes
                            : FlickrHost.image(item.id.hashCode()) : FlickrHost.image(segments[0].hashCode()));
                    return;
                }
                if (path.equals("/oauth/access_token")) {
                    String token = "fb" + (++next);
                    TOKENS.put(token, signedIn);
                    reply(exchange, new JSONObject().put("access_token", token).put("expires_in", 0).toString());
                    return;
                }
                String me = TOKENS.get(p.get("access_token"));
                if (me == null) {
                    StandInServer.send(exchange, 400, "application/json",
                            "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\"}}");
                    return;
                }
                String who = segments[0].equals("me") ? me : segments[0];
                String edge = segments.length > 1 ? segments[1] : "";
                boolean post = exchange.getRequestMethod().equals("POST");
                if (segments[0].equals("fql")) {
                    reply(exchange, fql(p.get("q"), me));
                } else if (edge.equals("") && USERS.containsKey(who)) {
                    reply(exchange, who(who).put("birthday", BIRTHDAYS.get(who)).toString());
                } else if (edge.equals("friends")) {
                    JSONArray data = new JSONArray();
                    for (String friend : FRIENDS.get(who)) {
                        data.put(who(friend));
                    }
                    reply(exchange, new JSONObject().put("data", data).toString());
                } else if (edge.equals("albums") && post) {
                    Item album = item(me, p.get("name"), String.valueOf(p.get("message")), "");
                    // sent as {'value':'ALL_FRIENDS'}, listed as "friends"
                    album.privacy = new JSONObject(p.containsKey("privacy") ? p.get("privacy") : "{}").optString("value")
                            .toLowerCase(java.util.Locale.ROOT).replace("all_", "").replace('_', '-');
                    album.location = String.valueOf(p.get("location"));
                    reply(exchange, new JSONObject().put("id", album.id).toString());
                } else if (edge.equals("albums")) {
                    JSONArray data = new JSONArray();
                    for (Item album : ITEMS.values()) {
                        if (isAlbum(album) && album.owner.equals(who)) {
                            List<Item> photos = children(album.id);
                            data.put(new JSONObject().put("id", album.id).put("name", album.name)
                                    .put("cover_photo", photos.isEmpty() ? "" : photos.get(0).id).put("privacy", album.privacy)
                                    .put("count", photos.size()).put("created_time", time(album.created))
                                    .put("updated_time", time(album.created)).put("can_upload", album.owner.equals(me)));
                        }
                    }
                    reply(exchange, new JSONObject().put("data", data).toString());
                } else if (edge.equals("photos") && post) {
                    Item photo = item(me, "", String.valueOf(p.get("message")), who);
                    photo.bytes = parts.get("picture");
                    reply(exchange, new JSONObject().put("id", photo.id).toString());
                } else if (edge.equals("home")) {
                    reply(exchange, home(me, p));
                } else if (edge.equals("comments") && post) {
                    reply(exchange, new JSONObject().put("id", item(me, "", p.get("message"), who).id).toString());
                } else if (edge.equals("comments")) {
                    JSONArray data = new JSONArray();
                    for (Item comment : children(who)) {
                        data.put(new JSONObject().put("id", comment.id).put("message", comment.message)
                                .put("created_time", time(comment.created)).put("likes", comment.likes.size())
                                .put("user_likes", comment.likes.contains(me)).put("from", who(comment.owner)));
                    }
                    reply(exchange, new JSONObject().put("data", data).toString());
                } else if (edge.equals("likes") && ITEMS.containsKey(who)) {
                    if ("delete".equals(p.get("method"))) {
                        ITEMS.get(who).likes.remove(me);
                    } else {
                        ITEMS.get(who).likes.add(me);
                    }
                    reply(exchange, "true");
                } else {
                    StandInServer.send(exchange, 404, "application/json", "{\"error\":{\"message\":\"Unknown path\"}}");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        StandInServer.send(exchange, 200, "application/json", json);
    }

    static JSONObject photo(Item photo, String me) throws JSONException {
        String picture = "https://graph.facebook.com/" + photo.id + "/picture";
        return new JSONObject().put("object_id", photo.id).put("caption", photo.message)
                .put("created", String.valueOf(photo.created)).put("modified", String.valueOf(photo.created))
                .put("link", "http://www.facebook.com/photo.php?fbid=" + photo.id + "&set=a." + photo.parent + ".1.2")
                .put("images", new JSONArray().put(new JSONObject().put("source", picture)).put(new JSONObject().put("source", picture))
                        .put(new JSONObject().put("source", picture)).put(new JSONObject().put("source", picture)))
                .put("comment_info", new JSONObject().put("comment_count", children(photo.id).size()).put("can_comment", true))
                .put("like_info", new JSONObject().put("like_count", photo.likes.size()).put("can_like", true)
                        .put("user_likes", photo.likes.contains(me)));
    }

    /** The FQL photo query of an album, with its limit and offset. */
    static String fql(String q, String me) throws JSONException {
        Matcher m = Pattern.compile("album_object_id=(\\w+)(?: limit (\\d+))?(?: offset (\\d+))?").matcher(q);
        m.find();
        List<Item> photos = children(m.group(1));
        int offset = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        int limit = m.group(2) == null ? photos.size() : Integer.parseInt(m.group(2));
        JSONArray data = new JSONArray();
        for (int i = offset; i < photos.size() && i < offset + limit; i++) {
            data.put(photo(photos.get(i), me));
        }
        return new JSONObject().put("data", data).toString();
    }

    /** The friends' photos, newest first, in pages before "until". */
    static String home(String me, Map<String, String> p) throws JSONException {
        long until = p.get("until") == null || p.get("until").length() == 0 ? Long.MAX_VALUE : Long.parseLong(p.get("until"));
        int limit = Integer.parseInt(p.get("limit"));
        List<Item> posts = new ArrayList<Item>();
        for (Item item : ITEMS.values()) {
            if (!isAlbum(item) && isAlbum(ITEMS.get(item.parent)) && FRIENDS.get(me).contains(item.owner) && item.created < until) {
                posts.add(0, item);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < posts.size() && i < limit; i++) {
            Item photo = posts.get(i);
            data.put(new JSONObject().put("id", photo.owner + "_" + photo.id).put("message", photo.message).put("story", "")
                    .put("name", ITEMS.get(photo.parent).name).put("picture", "https://graph.facebook.com/" + photo.id + "/picture?size=_s.jpg")
                    .put("link", "http://www.facebook.com/photo.php?fbid=" + photo.id + "&set=a." + photo.parent + ".1.2")
                    .put("created_time", time(photo.created)).put("updated_time", time(photo.created)).put("object_id", photo.id)
                    .put("from", who(photo.owner)).put("actions", new JSONArray().put(new JSONObject().put("name", "Comment"))
                            .put(new JSONObject().put("name", "Like")))
                    .put("likes", new JSONObject().put("count", photo.likes.size()))
                    .put("comments", new JSONObject().put("count", children(photo.id).size())));
        }
        JSONObject reply = new JSONObject().put("data", data);
        if (posts.size() > limit) {
            reply.put("paging", new JSONObject().put("next", "https://graph.facebook.com/me/home?until=" + posts.get(limit - 1).created));
        }
        return reply.toString();
    }
}
