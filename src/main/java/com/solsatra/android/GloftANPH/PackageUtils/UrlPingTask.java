/*
 * Sends one GET per URL on the AsyncTask background thread, using a fresh client each time that is
 * shut down in finally. It returns the number of requests that raised no exception.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlPingTask extends AsyncTask<String, Void, Integer>
{
	@Override
	protected Integer doInBackground(String... urls)
	{
		int count = 0;
		for (String url : urls)
		{
			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				try
				{
					HttpGet request = new HttpGet(url);

					httpClient.execute(request);
					count++;
				}
				finally
				{
					httpClient.getConnectionManager().shutdown();
				}
			}
			catch (Exception e)
			{
				// Failures are logged and skipped, so three URLs with one unreachable return 2.
				e.printStackTrace();
			}
		}

		return count;
	}
}
