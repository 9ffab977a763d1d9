/* Part of the back-end stand-in (StubServer): the routes of the postal screens. */
package stubserver;

final class PostalRoutes {
    private PostalRoutes() {
    }

    static void register() throws Exception {
    }
}
