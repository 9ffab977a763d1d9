/* Part of the back-end stand-in (StubServer): the routes of the core screens. */
package stubserver;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register() throws Exception {
    }
}
