/*
 * The stand-in's routes for tracking and the legal pages: the loading tracker (redir/hdloading.php)
 * gets an empty 200, the legal links (redir/legal.php?game=..&ctg=..&lg=..) get data/tracking/legal.html.
 */
package stubs;

final class TrackingRoutes {
    private TrackingRoutes() {
    }

    static void register() {
        StubServer.ROUTES.put("/redir/hdloading.php", request -> "");
        StubServer.ROUTES.put("/redir/legal.php", request -> StubServer.data("tracking/legal.html"));
    }
}
