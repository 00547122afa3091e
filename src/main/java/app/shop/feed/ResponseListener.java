package app.shop.feed;

import android.os.Bundle;

/**
 * Receives the result of an IABRequestHandler request: "a4" body, "a5" 1 ok / 2 error, "a6" HTTP
 * status, "a7" response headers as JSON.
 */
public interface ResponseListener {
	void onResponse(Bundle bundle);
}
