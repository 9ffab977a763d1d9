/* Part of the back-end stand-in (StubServer): the routes of the offices screens (map, filter, rating). */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class OfficesRoutes {
    private OfficesRoutes() {
    }

    static void register() throws Exception {
        final JSONArray offices = new JSONArray(StubServer.readData("offices-list.json"));
        StubServer.add("www.branch-map.example", "GET", "/api/maps-with-catalog", request -> {
            JSONArray found = new JSONArray();
            for (int i = 0; i < offices.length(); i++) {
                if (matches(offices.getJSONObject(i), request)) {
                    found.put(offices.getJSONObject(i));
                }
            }
            return StubServer.Reply.json(found);
        });
        StubServer.add("www.mail-service.example", "POST", "/services/feedback/message/create", request -> {
            if (request.param("map_id") == null || request.param("mark") == null) {
                return StubServer.Reply.text(400, "map_id and mark are required");
            }
            boolean known = false;
            for (int i = 0; i < offices.length(); i++) {
                known |= request.param("map_id").equals(offices.getJSONObject(i).optString("id"));
            }
            if (!known) {
                return new StubServer.Reply(404, "application/json; charset=utf-8", new JSONObject()
                        .put("error", "no office " + request.param("map_id")).toString().getBytes(StandardCharsets.UTF_8));
            }
            int id = StubServer.received(request.host, request.path).size();
            return StubServer.Reply.json(new JSONObject().put("status", 1).put("id", id));
        });
    }

    /** Every parameter sent narrows the list: code, type, region, city, part of the street, and each service asked for. */
    static boolean matches(JSONObject office, StubServer.Request request) throws Exception {
        String code = request.param("code");
        String category = request.param("mapscategory_id");
        String region = request.param("region_id");
        String city = request.param("city_id");
        String street = request.param("street");
        if (code != null && !code.trim().replaceFirst("^0+", "").equals(office.getString("code"))
                || category != null && !category.equals(office.getString("mapscategory_id"))
                || region != null && !region.equals(office.getString("region_id"))
                || city != null && !city.equals(office.getJSONObject("city").getString("id"))) {
            return false;
        }
        if (street != null && !office.getJSONObject("street").getString("title_ru").toLowerCase()
                .contains(street.trim().toLowerCase())) {
            return false;
        }
        for (Map.Entry<String, List<String>> param : request.params.entrySet()) {
            if (param.getKey().startsWith("service")) {
                for (String service : param.getValue()) {
                    if (office.optInt(service + "_service") != 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
