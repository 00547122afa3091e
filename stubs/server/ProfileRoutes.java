/*
 * The stand-in's routes for the wrapper's billing profiles and its HTTP unlock. The profile request
 * (android_2d.php, android_2d_pp.php; ptype=unlock or digp) gets data/profiles/<sim_operator>.xml,
 * the profile XML SMSUtils.parseXmlProfile reads; an operator with no file gets an empty reply,
 * as the server has no profile for it. The HTTP unlock request (b=unlockpurchase|..., on any path,
 * the profile script's too) gets data/unlockpurchase.txt, a FAILURE reply: the purchase is unpaid.
 */
package stubs;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register() {
        StubServer.ROUTES.put("", request -> {
            String b = request.param("b");
            return b != null && b.startsWith("unlockpurchase|") ? StubServer.data("unlockpurchase.txt") : null;
        });
        StubServer.Route profile = request -> {
            String xml = StubServer.data("profiles/" + request.param("sim_operator") + ".xml");
            return xml == null ? "" : xml;
        };
        StubServer.ROUTES.put("/android_2d.php", profile);
        StubServer.ROUTES.put("/android_2d_pp.php", profile);
    }
}
