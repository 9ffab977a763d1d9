/* Part of the back-end stand-in (StubServer): the routes of the postcard screens. */
package stubserver;

final class PostcardRoutes {
    private PostcardRoutes() {
    }

    static void register() throws Exception {
    }
}
