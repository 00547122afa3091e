/*
 * The stand-in's routes for the shop (IAPLib and its billings). The CRM (crm/index.php) answers
 * register and confirm with JSON that carries no X-InApp-Hash, so the shop's verification refuses
 * it, and check_limit with limits switched off. The SMS transaction check, the restore list
 * (purchases/non_consumables), the limit validation, the hack-kit list and the managed contents
 * get the files in data/shop/. The HTTP purchase (the feed's billing_url) gets no unlock code, and
 * the web billings' page leads only to an error result: every purchase stays unpaid.
 */
package stubs;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register() {
        StubServer.ROUTES.put("/crm/index.php", request -> {
            String action = request.param("action");
            return action == null ? null : StubServer.data("shop/crm_" + action + ".json");
        });
        StubServer.ROUTES.put("/sms/check.php", request -> StubServer.data("shop/sms_check.json"));
        StubServer.ROUTES.put("/limits/validate.php", request -> StubServer.data("shop/limit_validation.json"));
        StubServer.ROUTES.put("/hk/services", request -> StubServer.data("shop/hk_services.json"));
        StubServer.ROUTES.put("/managed/contents", request -> StubServer.data("shop/managed_contents.json"));
        StubServer.ROUTES.put("/billing/http", request -> StubServer.data("shop/purchase.json"));
        // The web billings (PayPal, WorldPay, Amazon Pay): without the page's parameters the billing's request
        // gets a fresh token (["<id>"]); the page itself offers no payment, only the way back with an error,
        // and the result page that way leads to says so: unpaid.
        for (String provider : new String[] {"paypal", "worldpay", "amazon"})
            StubServer.ROUTES.put("/billing/web/" + provider, request -> request.param("v") == null
                    ? "[\"" + java.util.UUID.randomUUID().toString().replace("-", "") + "\"]"
                    : String.format(StubServer.data("shop/web_page.html"), provider));
        StubServer.ROUTES.put("/billing/web/result", request -> StubServer.data("shop/web_result.html"));
        // The restore request puts its parameters in the path (purchases/non_consumables&account_id=...),
        // so no suffix names it: it joins the route every path reaches.
        StubServer.Route any = StubServer.ROUTES.get("");
        StubServer.ROUTES.put("", request -> request.path.contains("/purchases/non_consumables&")
                ? StubServer.data("shop/non_consumables.json") : any == null ? null : any.answer(request));
    }
}
