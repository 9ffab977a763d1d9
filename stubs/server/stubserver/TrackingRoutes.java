/* Part of the back-end stand-in (StubServer): the routes of the tracking screens. */
package stubserver;

import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class TrackingRoutes {
    /** Push subscriptions: tracking code -> registration ids. */
    static final Map<String, Set<String>> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private TrackingRoutes() {
    }

    static void register() throws Exception {
        final JSONObject parcels = new JSONObject(StubServer.readData("tracking-parcels.json"));
        final JSONObject banner = new JSONObject(StubServer.readData("tracking-banner.json"));
        final String host = "track.parcel.example";
        StubServer.add(host, "GET", "/api/v2/([^/]+)", request -> {
            String code = request.group(1).toUpperCase();
            JSONObject parcel = parcels.optJSONObject(code);
            if (parcel == null) {
                return StubServer.Reply.text(404, "not found");
            }
            return StubServer.Reply.json(new JSONObject().put("trackid", code).put("status", parcel.getString("status")));
        });
        StubServer.add(host, "GET", "/api/v2/([^/]+)/events", request -> {
            String code = request.group(1).toUpperCase();
            JSONObject parcel = parcels.optJSONObject(code);
            if (parcel == null) {
                return StubServer.Reply.text(404, "not found");
            }
            return StubServer.Reply.json(new JSONObject().put("trackid", code).put("events", parcel.getJSONArray("events")));
        });
        StubServer.add(host, "POST", "/api/v1/subscribe/([^/]+)/ANDROID", request -> {
            String code = request.group(1).toUpperCase();
            String token = request.param("token");
            if (!parcels.has(code) || token == null || token.isEmpty()) {
                return StubServer.Reply.text(404, "not found");
            }
            SUBSCRIPTIONS.computeIfAbsent(code, key -> ConcurrentHashMap.newKeySet()).add(token);
            return StubServer.Reply.text(200, "subscribed");
        });
        StubServer.add("www.postal.example", "GET", "/(ru|en|kz)/banner", request ->
                StubServer.Reply.json(banner.getJSONObject("banners").getJSONObject(request.group(1))));
        StubServer.add("www.postal.example", "GET", "/images/banner-(ru|en|kz)\\.png", request ->
                new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(banner.getString("image"))));
    }
}
