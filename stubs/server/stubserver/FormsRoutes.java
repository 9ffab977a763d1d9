/* Part of the back-end stand-in (StubServer): the routes of the forms screens. */
package stubserver;

final class FormsRoutes {
    private FormsRoutes() {
    }

    static void register() throws Exception {
    }
}
