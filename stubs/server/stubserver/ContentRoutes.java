/* Part of the back-end stand-in (StubServer): the routes of the content screens. */
package stubserver;

final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register() throws Exception {
    }
}
