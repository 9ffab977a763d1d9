/* Part of the back-end stand-in (StubServer): the routes of the postal screens. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class PostalRoutes {
    /** Postcodes per page of a search. */
    private static final int PAGE_SIZE = 2;
    private static final String[] LEVELS = {"region_id", "city_id", "street_id", "building_id"};

    private PostalRoutes() {
    }

    static void register() throws Exception {
        final JSONArray codes = new JSONArray(StubServer.readData("postal-codes.json"));
        // The postcodes of the addresses under the given level ids, one page of them (pages 1..last, no page = 1):
        // {"last": n, "0": {...}, ...}.
        StubServer.add("www.postal.example", "GET", "/(ru|en|kz|kk)/json-postcodes", request -> {
            JSONArray found = new JSONArray();
            for (int i = 0; i < codes.length(); i++) {
                JSONObject code = codes.getJSONObject(i);
                boolean match = true;
                for (String level : LEVELS) {
                    String id = request.param(level);
                    match &= id == null || id.equals(code.getString(level));
                }
                if (match) {
                    found.put(code);
                }
            }
            String page = request.param("page");
            int first = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
            JSONObject reply = new JSONObject().put("last", (found.length() + PAGE_SIZE - 1) / PAGE_SIZE);
            for (int i = first; i < Math.min(first + PAGE_SIZE, found.length()); i++) {
                reply.put(String.valueOf(i - first), found.getJSONObject(i));
            }
            return StubServer.Reply.json(reply);
        });
    }
}
