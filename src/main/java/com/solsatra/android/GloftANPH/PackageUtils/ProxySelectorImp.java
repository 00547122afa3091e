/*
 * Sends connections whose URI scheme is http or socket, in any letter case, direct with no proxy,
 * and passes every other URI, including one with no scheme, to the selector given at construction.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ProxySelectorImp extends ProxySelector {
	
	ProxySelector defsel = null;
	
	ProxySelectorImp(ProxySelector def) {
	    defsel = def;
	}
	
	public List<Proxy> select(URI uri) {
	    List<Proxy> l;
	    if("http".equalsIgnoreCase(uri.getScheme())
	    	|| "socket".equalsIgnoreCase(uri.getScheme())) {
	    	l = new ArrayList<Proxy>();
	    	l.add(Proxy.NO_PROXY);
	    } else {
	    	l = defsel.select(uri);
	    }
	    return l;
	}
	
	public void connectFailed(URI u, SocketAddress sa, IOException ioe) {
	}

}
