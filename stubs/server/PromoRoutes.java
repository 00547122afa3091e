/*
 * The stand-in's routes for the in-game promotion. The feed check (redir/appleads.php) answers
 * "DIGP|", the promotion is on. The online mix (digp/<igp code>/<resolution>) gets data/promo/mix.xml,
 * the igp_list that IGPXmlParser reads; its images are the placeholder PNGs under
 * data/files/iap.service.example/digp/img/. The freemium link request (freemium/game/?b=getfreedownloadlinkdigp|<id>|...)
 * gets data/promo/freemium_link.txt with the requested id: "<status>|10003|<id>|<apk url>", the APK
 * being a small placeholder under data/files/iap.shop.example/freemium/apk/.
 */
package stubs;

final class PromoRoutes {
    private PromoRoutes() {
    }

    static void register() {
        StubServer.ROUTES.put("/redir/appleads.php", request -> StubServer.data("promo/appleads.txt"));
        // IGPLoading picks the design resolution among these
        for (String resolution : new String[] {"800x480", "480x320", "320x240", "480x800", "320x480", "240x320"})
            StubServer.ROUTES.put("/" + resolution, request -> request.path.startsWith("/digp/") ? StubServer.data("promo/mix.xml") : null);
        StubServer.ROUTES.put("/freemium/game/", request -> {
            String b = request.param("b");
            if (b == null || !b.startsWith("getfreedownloadlinkdigp|"))
                return null;
            return StubServer.data("promo/freemium_link.txt").trim().replace("#ID#", b.split("\\|")[1]);
        });
    }
}
