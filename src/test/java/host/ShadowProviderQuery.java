package host;

import android.app.ApplicationPackageManager;
import android.content.pm.ProviderInfo;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager as Android's: queryContentProviders answers a list (here empty: no other
 * app shares a provider), where Robolectric's own answers null.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowProviderQuery extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        return Collections.emptyList();
    }
}
