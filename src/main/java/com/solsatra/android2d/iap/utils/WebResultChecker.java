/*
 * Checks the owner's web view for a purchase outcome and, once one appears, records it and closes
 * the owner. For one billing type only the URL is checked, for a success marker or &error=.
 * Otherwise matching page text also counts, as does a marker followed by &id=, ?error= or &error=
 * in the URL. resultHandled is set before reporting, so only the first run that sees an outcome
 * acts.
 */
package com.solsatra.android2d.iap.utils;

import android.webkit.WebView;

import com.solsatra.android2d.iap.IAPLib;

class WebResultChecker implements Runnable {
   final MyWebView owner;

   WebResultChecker(MyWebView owner) {
      this.owner = owner;
   }

   // Inspects the currently loaded page and reports the purchase result once
   @Override
   public void run() {
      // The web view is looked up again from the owner's layout on each run and stored back on the
      // owner.
      this.owner.webView = (WebView)this.owner.findViewById(2131558557);
      String url = this.owner.webView.getUrl();
      if (MyWebView.billing.getType().equals(SUtils.getStringRS(2131232072))) {
         // The test is > 0, so a marker must appear after the first character of the URL.
         if (url != null && (url.indexOf(SUtils.getStringRS(2131232255)) > 0 || url.indexOf("&error=") > 0) && !this.owner.resultHandled) {
            this.owner.resultHandled = true;
            if (url.indexOf(SUtils.getStringRS(2131232255)) > 0) {
               RMS.saveWAPPurchaseID((String)MyWebView.requestParams.get(SUtils.getStringRS(2131232238)));
               MyWebView.billing.onWapPurchaseDone();
            } else {
               IAPLib.setResult(3);
               // The error code comes from the owner as a string and is parsed to an int.
               IAPLib.setError(SUtils.parseIntNumber(this.owner.getErrorCode()));
            }

            this.owner.closeView();
         }
      } else if ((this.owner.webView.findAll(SUtils.getStringRS(2131232254)) != 0 || url != null
            && (url.indexOf(SUtils.getStringRS(2131232256) + "&id=") > 0 || url.indexOf("&error=") > 0
            || url.indexOf("?error=") > 0)) && !this.owner.resultHandled) {
         this.owner.resultHandled = true;
         // A success marker followed by &id= saves the purchase id and info, then asks billing to
         // verify with false.
         if (url.indexOf(SUtils.getStringRS(2131232256) + "&id=") > 0) {
            RMS.saveWAPPurchaseID(this.owner.getPurchaseId());
            RMS.rms_SaveInfo(this.owner.getPurchaseInfo(), 39);
            MyWebView.billing.verifyTransaction(false);
         } else if (url.indexOf(SUtils.getStringRS(2131232252)) <= 0
               && url.indexOf(SUtils.getStringRS(2131232253)) <= 0
               && url.indexOf(SUtils.getStringRS(2131232257)) <= 0) {
            // If none of the three markers is present, the result is 3 with error -5; any one of
            // them passes the URL and request parameters to IAPLib.CheckWPLimitation instead.
            IAPLib.setResult(3);
            IAPLib.setError(-5);
         } else {
            IAPLib.CheckWPLimitation(url, MyWebView.requestParams);
         }

         // Every outcome branch closes the owner.
         this.owner.closeView();
      }
   }
}
