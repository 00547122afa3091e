/*
 * Runs a request through IABRequestHandler.handleRequest and hands the resulting Bundle to the
 * optional ResponseListener.
 */
package com.solsatra.android2d.iap.utils;

import android.os.Bundle;

import app.shop.feed.ResponseListener;

/**
 * Description: 处理回调接口
 */
class IABResponseTask extends IABAsyncTask {
	final IABRequestHandler requestHandler;
	ResponseListener listener = null;
	
	public IABResponseTask(IABRequestHandler iabrequesthandler, ResponseListener listenertask) {
		super();
		requestHandler = iabrequesthandler;
		listener = listenertask;
	}

	@Override
	protected Integer doInBackground(Bundle bundle) {
		final Bundle buindle;
		// The handler runs within this call, and the listener gets its bundle only when one was
		// given; 0 is always returned.
		buindle = this.requestHandler.handleRequest(bundle);
		if (this.listener != null) {
			this.listener.onResponse(buindle);
		}
		return new Integer(0);
	}

}
