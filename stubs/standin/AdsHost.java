// Stand-in for the ad server (ads.example): the channel list built from the channels it holds, and each
// channel's banner and landing page.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdsHost implements HttpHandler {
    /** openSec of each channel; channel n is at index n - 1. */
    public static final List<Integer> CHANNELS = new CopyOnWriteArrayList<Integer>(new Integer[] {3, -1});

    private static final Pattern PAGE = Pattern.compile("/mmc/(banner|landing)/(\\d+)\\.html");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher page = PAGE.matcher(path);
        if ("/mmc/channels.xml".equals(path)) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><channels>");
            for (int n = 1; n <= CHANNELS.size(); n++) {
                xml.append("<channel bannerUrl=\"http://ads.example/mmc/banner/").append(n)
                        .append(".html\" landingpageUrl=\"http://ads.example/mmc/landing/").append(n)
                        .append(".html\" openSec=\"").append(CHANNELS.get(n - 1)).append("\"/>");
            }
            StandInServer.send(exchange, 200, "text/xml; charset=utf-8", xml.append("</channels>").toString());
        } else if (page.matches() && Integer.parseInt(page.group(2)) <= CHANNELS.size()) {
            String n = page.group(2);
            String body = "banner".equals(page.group(1))
                    ? "<a href=\"cmd://|SHOW_KUAD|http://ads.example/mmc/landing/" + n + ".html\">Channel " + n + "</a>"
                    : "<h3>Channel " + n + "</h3><a href=\"cmd://|SHOW_TOOLBAR\">toolbar</a> <a href=\"cmd://|CLOSE_KUAD\">close</a>";
            StandInServer.send(exchange, 200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        }
    }
}
