/* Part of the back-end stand-in (StubServer): the routes of the content screens. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register() throws Exception {
        final JSONArray articles = new JSONArray(StubServer.readData("content-articles.json"));
        final JSONArray faq = new JSONArray(StubServer.readData("content-faq.json"));
        StubServer.add("www.delivery-service.example", "GET", "/api/articles/category/(\\d+)", request -> {
            JSONArray items = new JSONArray();
            for (int i = 0; i < articles.length(); i++) {
                if (articles.getJSONObject(i).getInt("articles_category_id") == Integer.parseInt(request.group(1))) {
                    items.put(new JSONObject().put("original", articles.getJSONObject(i)));
                }
            }
            return StubServer.Reply.json(new JSONObject().put("relationships", new JSONObject().put("items", items)));
        });
        StubServer.add("www.shipping.example", "GET", "/api/faq", request -> {
            // a test may take the FAQ list down (-Dstubserver.faq.down=true) to see the app's offline path
            if (Boolean.getBoolean("stubserver.faq.down")) {
                return StubServer.Reply.text(503, "unavailable");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < faq.length(); i++) {
                list.put(new JSONObject().put("attributes", faq.getJSONObject(i)));
            }
            return StubServer.Reply.json(list);
        });
        // a created message answers with its number in the store
        StubServer.Route created = request -> StubServer.Reply.json(new JSONObject()
                .put("id", StubServer.received(request.host, request.path).size()).put("status", "new"));
        StubServer.add("www.shipping.example", "POST", "/services/faq/message/create", created);
        StubServer.add("www.mail-carrier.example", "POST", "/ru/requests/participation/create", created);
        StubServer.add("www.mail-carrier.example", "POST", "/services/quality/message/create", created);
    }
}
