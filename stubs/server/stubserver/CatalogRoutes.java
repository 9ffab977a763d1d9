/* Part of the back-end stand-in (StubServer): the address catalog (cities of a region, streets, buildings). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register() throws Exception {
        final JSONObject catalog = new JSONObject(StubServer.readData("catalog.json"));
        StubServer.add("www.postal.example", "GET", "/(ru|en|kz|kk)/catalog/(city|street|building)/(\\d+)", request -> {
            JSONArray list = catalog.getJSONObject(request.group(2)).optJSONArray(request.group(3));
            return StubServer.Reply.json(list == null ? new JSONArray() : list);
        });
    }
}
