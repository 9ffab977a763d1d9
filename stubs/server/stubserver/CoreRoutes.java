/* Part of the back-end stand-in (StubServer): the routes of the core screens. */
package stubserver;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register() throws Exception {
        final JSONObject centre = new JSONObject(StubServer.readData("core-call-centre.json"));
        // the call-centre page that CallActivity shows, in the language of its path
        StubServer.add("www.postal.example", "GET", "/(ru|en|kz)/call-centre", request -> {
            JSONObject text = centre.getJSONObject(request.group(1));
            String phone = centre.getString("phone");
            String html = "<html><head><title>" + text.getString("title") + "</title></head><body><h1>"
                    + text.getString("title") + "</h1><a href=\"tel:" + phone + "\">" + text.getString("call")
                    + " " + phone + "</a></body></html>";
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
