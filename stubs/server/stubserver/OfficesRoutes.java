/* Part of the back-end stand-in (StubServer): the routes of the offices screens. */
package stubserver;

final class OfficesRoutes {
    private OfficesRoutes() {
    }

    static void register() throws Exception {
    }
}
