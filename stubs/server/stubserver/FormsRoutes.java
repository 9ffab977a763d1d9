/* Part of the back-end stand-in (StubServer): the routes of the forms screens. */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class FormsRoutes {
    private FormsRoutes() {
    }

    /**
     * POST /{lang}/services/{courier|card|postsearch}/message/create: the request is stored (StubServer.received).
     * A request missing a field its form must send gets a text error, or for the card (whose handler reads
     * "status") {"status": 0}; a courier called for a day already past, a text error; else {"status": 1, "id": its
     * number in the store}.
     */
    static void register() throws Exception {
        final JSONObject required = new JSONObject(StubServer.readData("forms-required.json"));
        StubServer.add("www.postal.example", "POST", "/(ru|en|kz|kk)/services/(courier|card|postsearch)/message/create", request -> {
            JSONArray fields = required.getJSONArray(request.group(2));
            for (int i = 0; i < fields.length(); i++) {
                String value = request.param(fields.getString(i));
                if (value == null || value.trim().isEmpty()) {
                    return request.group(2).equals("card") ? StubServer.Reply.json(new JSONObject().put("status", 0))
                            : StubServer.Reply.text(400, "missing " + fields.getString(i));
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String day = request.param("courier_time");
            if (day != null && format.parse(day).before(format.parse(format.format(new Date())))) {
                return StubServer.Reply.text(400, "the day has passed: " + day);
            }
            int id = StubServer.received(request.host, request.path).size();
            return StubServer.Reply.json(new JSONObject().put("status", 1).put("id", id));
        });
    }
}
