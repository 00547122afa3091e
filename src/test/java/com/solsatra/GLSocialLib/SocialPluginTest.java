/*
 * Runs the social library inside a started game and checks what reaches the engine, which
 * EngineOutput captures as "engine:" lines. Each test starts the game with InGame.start and then
 * calls the library's static methods as the engine would. host.settle lets queued work and
 * activity changes finish before anything is checked. Login and game-request pages are closed with
 * a back step, and a reply from Facebook is simulated by handing the login activity a result.
 */
package com.solsatra.GLSocialLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.LikeView;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.GloftANPH.InGame;
import com.solsatra.android.GloftANPH.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import host.EngineOutput;
import host.Host;
import host.HostRunner;

/** The social plugin in the game: MainActivity creates it from its plugin list; the engine calls the library. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class SocialPluginTest {
    /** Lets time pass until the library has logged the line. */
    static void untilLogged(Host host, String line) throws Exception {
        // Matches only the end of each message, so a prefix before the logged text is allowed; the
        // wait ends as soon as any such line is present.
        InGame.until(host, () -> ShadowLog.getLogsForTag("GLSocialLib").stream().anyMatch(l -> l.msg.endsWith(line)));
    }

    @Test
    public void thePluginStartsWithTheSdkAndInitReportsToTheEngine() throws Exception {
        Host host = InGame.start();
        MainActivity game = (MainActivity) host.activity();
        // The plugin is found by type among the manager's plugins; orElseThrow fails the test if
        // it is not there.
        SocialPlugin plugin = (SocialPlugin) game.pluginHost.manager.plugins.stream()
                .filter(p -> p instanceof SocialPlugin).findFirst().orElseThrow();
        assertNotNull(plugin.facebookLib);
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("000000000000000", FacebookSdk.getApplicationId());

        // The capture wraps only Init, so the engine line must be sent before Init returns.
        assertTrue(EngineOutput.capture(FacebookAndroidGLSocialLib::Init)
                .contains("engine: FacebookAndroidGLSocialLib.nativeOnFBDataLoad(\"Init Finished\")"));
        // Before any login, the getters give false and empty strings, not null.
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
        assertEquals("", FacebookAndroidGLSocialLib.GetUid());
        assertEquals("", FacebookAndroidGLSocialLib.GetAccessToken());
    }

    @Test
    public void aLoginLeftOrFailedReachesTheEngine() throws Exception {
        Host host = InGame.start();
        FacebookAndroidGLSocialLib.Init();

        // The SDK's login activity opens; the user leaves it.
        FacebookAndroidGLSocialLib.Login("public_profile", false);
        host.settle();
        assertTrue(host.activity() instanceof FacebookActivity);
        // Leaving the login activity with back reaches the engine as a dialog that did not
        // complete, and the game comes back to the front.
        assertTrue(EngineOutput.capture(() -> host.step("back"))
                .contains("engine: FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete()"));
        assertTrue(host.activity() instanceof MainActivity);

        // Again; the Facebook app that the SDK hands the login to answers with an error.
        FacebookAndroidGLSocialLib.Login("public_profile,email", false);
        host.settle();
        Activity login = host.activity();
        // The result comes back to the login activity as if from the Facebook app's auth activity;
        // its error and error_message extras end up joined in the engine's message, as
        // "server_error: Service unavailable".
        Intent app = new Intent().setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        Intent error = new Intent().putExtra("error", "server_error").putExtra("error_message", "Service unavailable");
        String engine = EngineOutput.capture(() -> {
            shadowOf(login).receiveResult(app, Activity.RESULT_OK, error);
            host.settle();
        });
        assertTrue(engine, engine.contains("engine: FacebookAndroidGLSocialLib.nativeOnFBFailWithError(\"FacebookAndroidGLSocialLib: "
                + "RegisterLoginResponse with error:server_error: Service unavailable\")"));
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    public void withoutASessionTheGraphCallsFailToTheEngine() throws Exception {
        Host host = InGame.start();
        FacebookAndroidGLSocialLib.Init();

        // Facebook's servers can't be reached: the request fails and the library reports the SDK's error.
        String engine = EngineOutput.capture(() -> {
            FacebookAndroidGLSocialLib.RequestName();
            // The reply comes later, so the capture waits until the library logs that it handled
            // the response.
            untilLogged(host, "HandleGraphApiResponse");
        });
        assertTrue(engine, engine.startsWith("engine: FacebookAndroidGLSocialLib.nativeOnFBFailWithError(\"FacebookAndroidGLSocialLib: "));

        // The calls that need the session's token fail before any request.
        assertEquals("engine: FacebookAndroidGLSocialLib.nativeOnFBFailWithError(\"FacebookAndroidGLSocialLib: Access token invalid\")\n",
                EngineOutput.capture(() -> FacebookAndroidGLSocialLib.RequestAppScores("")));
        // HasPermission fails with its own message, and HasPermissionInternal gives -1 for the
        // same missing session.
        assertEquals("engine: FacebookAndroidGLSocialLib.nativeOnFBFailWithError(\"Active session null\")\n",
                EngineOutput.capture(() -> FacebookAndroidGLSocialLib.HasPermission("email")));
        assertEquals(-1, FacebookAndroidGLSocialLib.HasPermissionInternal("email"));
    }

    @Test
    public void theLikeButtonIsShownOnceWhereTheEngineSaysAndHidden() throws Exception {
        Host host = InGame.start();
        MainActivity game = (MainActivity) host.activity();
        assertFalse(FacebookAndroidGLSocialLib.IsLikeButtonVisible());

        FacebookAndroidGLSocialLib.ShowLikeButton("1234", 10, 20, 0, 0);
        // A second call while the button is shown moves it rather than adding another: the loop
        // below fails on a second LikeView, and the margins are those of this call.
        FacebookAndroidGLSocialLib.ShowLikeButton("1234", 30, 40, 1, 2);
        host.settle();
        LikeView like = null;
        for (int i = 0; i < game.rootLayout.getChildCount(); i++)
            if (game.rootLayout.getChildAt(i) instanceof LikeView) {
                // Fails if the root layout holds a second LikeView.
                assertEquals(null, like);
                like = (LikeView) game.rootLayout.getChildAt(i);
            }
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) like.getLayoutParams();
        assertEquals(30, place.leftMargin);
        assertEquals(40, place.topMargin);
        assertTrue(FacebookAndroidGLSocialLib.IsLikeButtonVisible());

        FacebookAndroidGLSocialLib.HideLikeButton();
        host.settle();
        // Hiding leaves the view in the layout and only makes it invisible.
        assertEquals(View.INVISIBLE, like.getVisibility());
        assertFalse(FacebookAndroidGLSocialLib.IsLikeButtonVisible());
    }

    @Test
    public void theLikeButtonShowsAgainAfterHidingAndInARecreatedGame() throws Exception {
        Host host = InGame.start();
        FacebookAndroidGLSocialLib.ShowLikeButton("1234", 10, 20, 0, 0);
        FacebookAndroidGLSocialLib.HideLikeButton();
        FacebookAndroidGLSocialLib.ShowLikeButton("1234", 10, 20, 0, 0);
        host.settle();
        assertTrue(FacebookAndroidGLSocialLib.IsLikeButtonVisible());

        // Recreating the activity checks that the button can still be shown in the new game after
        // having been shown in the old one.
        host.front().controller.recreate();
        FacebookAndroidGLSocialLib.ShowLikeButton("1234", 10, 20, 0, 0);
        host.settle();
        assertTrue(FacebookAndroidGLSocialLib.IsLikeButtonVisible());
    }

    @Test
    public void aGameRequestWithNoRecipientsInvitesThoseWhoDoNotPlay() throws Exception {
        Host host = InGame.start();
        FacebookAndroidGLSocialLib.Init();

        FacebookAndroidGLSocialLib.SendGameRequest("", "Join me", "Invite");
        host.settle();
        assertTrue(host.activity() instanceof FacebookActivity);
        // The request page is a WebView in the SDK's dialog, so its URL shows the query: no to=
        // recipients, and a filter for users who do not play.
        WebView page = findWebView(host.dialog().getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("filters=app_non_users") && !url.contains("to="));

        assertTrue(EngineOutput.capture(() -> host.step("back"))
                .contains("engine: FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete()"));
    }

    /**
     * Searches the view tree depth-first in child order and returns the first WebView, or null if
     * there is none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
