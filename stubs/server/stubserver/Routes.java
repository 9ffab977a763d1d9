/* Part of the back-end stand-in (StubServer): every area's routes, registered once at start. */
package stubserver;

final class Routes {
    private Routes() {
    }

    static void registerAll() throws Exception {
        CatalogRoutes.register();
        CoreRoutes.register();
        ContentRoutes.register();
        TrackingRoutes.register();
        FormsRoutes.register();
        OfficesRoutes.register();
        PostalRoutes.register();
        PostcardRoutes.register();
    }
}
