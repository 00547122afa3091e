/*
 * The stand-in's route for the auto-update check (AutoUpdate.CheckVersionUpdateStatus). The check
 * URL is the game's hidden URL-UPDATE property, so the engine (or a test) hands one that points
 * here: update/check.php?game=<game>&lvl=..&igpcode=..&ver=..&... The reply is data/update/<game>.txt:
 * "0" (up to date) or the download link of a newer build; a game with no file gets 404. The
 * download is the placeholder data/files/redirect.example/update/game.apk (GET or POST, with its
 * Content-Length).
 */
package stubs;

final class UpdateRoutes {
    private UpdateRoutes() {
    }

    static void register() {
        StubServer.ROUTES.put("/update/check.php", request -> {
            String game = request.param("game");
            return game == null || !game.matches("\\w+") ? null : StubServer.data("update/" + game + ".txt");
        });
    }
}
