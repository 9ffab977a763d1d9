/* Part of the back-end stand-in (StubServer): the routes of the tracking screens. */
package stubserver;

final class TrackingRoutes {
    private TrackingRoutes() {
    }

    static void register() throws Exception {
    }
}
