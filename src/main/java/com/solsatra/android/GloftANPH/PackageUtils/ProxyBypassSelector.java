/*
 * Routes http and socket URIs straight to the network, without a proxy, and leaves every other
 * scheme to the wrapped selector.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ProxyBypassSelector extends ProxySelector {
    ProxySelector delegate = null;

    ProxyBypassSelector(ProxySelector delegate)
    {
        this.delegate = delegate;
    }

    public void connectFailed(URI uri, SocketAddress sa, IOException ioe)
    {

    }

    public List<Proxy> select(URI uri)
    {
        List<Proxy> result = null;

        // Scheme matching ignores case, so "HTTP" bypasses too; an https URI or one with no scheme
        // goes to the delegate.
        if ("http".equalsIgnoreCase(uri.getScheme()) || "socket".equalsIgnoreCase(uri.getScheme()))
        {
            result = new ArrayList<Proxy>();
            result.add(Proxy.NO_PROXY);
        }
        else
        {
            // The delegate must be non-null whenever a URI reaches this branch.
            result = this.delegate.select(uri);
        }

        return result;
    }
}
