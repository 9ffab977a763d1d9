/* Part of the back-end stand-in (StubServer): the routes of the postcard screens. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

final class PostcardRoutes {
    private static final String HOST = "www.postoffice.example";
    private static final String CREATE = "/ru/services/postcard/message/create";
    private static final int FIRST_ID = 1001;
    private static JSONObject prices;

    private PostcardRoutes() {
    }

    static void register() throws Exception {
        final JSONObject data = new JSONObject(StubServer.readData("postcard-data.json"));
        prices = data.getJSONObject("prices");
        StubServer.add(HOST, "GET", "/ru/services/postcard/frames", request -> StubServer.Reply.json(data.getJSONArray("frames")));
        StubServer.add(HOST, "GET", "/files/postcard/(frame-\\d+(-full)?(-v)?\\.png)", request -> new StubServer.Reply(200, "image/png",
                Files.readAllBytes(Paths.get(StubServer.dataDir(), "postcard-" + request.group(1)))));
        StubServer.add("mail-office.example", "GET", "/ru/services/postcard/price/(\\d+)", request -> prices.has(request.group(1))
                ? StubServer.Reply.json(new JSONObject().put("price", prices.getInt(request.group(1))))
                : StubServer.Reply.text(404, "no such country type"));
        StubServer.add(HOST, "POST", CREATE, request -> {
            if (!complete(request)) {
                return StubServer.Reply.text(400, "img and a known country_type are required");
            }
            int id = FIRST_ID + StubServer.received(HOST, CREATE).indexOf(request);
            String order = "<document><merchant><order order_id=\"" + id + "\" amount=\"" + prices.getInt(request.param("country_type"))
                    + "\" currency=\"398\"/></merchant></document>";
            return StubServer.Reply.json(new JSONObject().put("id", id)
                    .put("data", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8))));
        });
        StubServer.add(HOST, "GET", "/en/services/postcard/status/(\\d+)", request -> {
            StubServer.Request card = stored(request.group(1));
            return card == null ? StubServer.Reply.text(404, "no such postcard")
                    : StubServer.Reply.json(new JSONObject().put("status_name", data.getJSONObject("statuses").getString(card.param("status"))));
        });
        StubServer.add("www.greetings.example", "GET", "/ru/services/postcard/get/(\\d+)", request -> {
            StubServer.Request card = stored(request.group(1));
            return card == null ? StubServer.Reply.text(404, "no such postcard") : StubServer.Reply.json(new JSONObject().put("id", request.group(1))
                    .put("front_image", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(card.files.get("img"))));
        });
    }

    private static boolean complete(StubServer.Request card) {
        return card.files.containsKey("img") && prices.has(String.valueOf(card.param("country_type")));
    }

    /** The card created under this id, or null. */
    private static StubServer.Request stored(String id) {
        List<StubServer.Request> cards = StubServer.received(HOST, CREATE);
        int index = Integer.parseInt(id) - FIRST_ID;
        return index >= 0 && index < cards.size() && complete(cards.get(index)) ? cards.get(index) : null;
    }
}
