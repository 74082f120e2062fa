/*
 * Sends HTTP GET and POST requests through one Apache HttpClient taken from HttpClientProvider,
 * running each through the New Relic instrumentation wrapper. get and post turn the response body
 * into a trimmed string via readString, while getInputStream returns the raw body stream.
 */
package se.telsarex.places;

import http.HttpClientProvider;

import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

@Instrumented
class DefaultRequestHandler implements RequestHandler {
	private static final String DEFAULT_CHARACTER_ENCODING = "UTF-8";

	private final HttpClient client;
	private String characterEncoding;
	
	private DefaultRequestHandler(String characterEncoding) {
		client = HttpClientProvider.getInstance().createClient();
		
		this.characterEncoding = characterEncoding;
	}

	public DefaultRequestHandler() {
		this(DEFAULT_CHARACTER_ENCODING);
	}
	
	/**
	 * Lines are appended without their terminators, so a multi-line body comes back joined. A body
	 * that is empty or only whitespace yields null rather than an empty string. The reader is
	 * closed even if reading fails.
	 */
	private String readString(HttpResponse response) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), characterEncoding));
		StringBuilder result = new StringBuilder();
		
		try { String line; while ((line = reader.readLine()) != null) result.append(line); }
		finally { reader.close(); }

		return (result.toString().trim().length() == 0 ? null : result.toString().trim());
	}
	
	public String get(String targetUrl) throws IOException {
		HttpGet get = new HttpGet(targetUrl);
		
		// Any failure, including an IOException already thrown by readString, is wrapped in a new
		// IOException, so callers see only that type.
		try { return readString(ApacheInstrumentation.execute(client, get)); }
		catch (Exception e) { throw new IOException(e); }
	}
	  
	public InputStream getInputStream(String targetUrl) throws IOException {
		HttpGet get = new HttpGet(targetUrl);
		
		// The caller owns the returned stream and must close it.
		try { return ApacheInstrumentation.execute(client, get).getEntity().getContent(); }
		catch (Exception e) { throw new IOException(e); }
	}
	  
	public String post(HttpPost post) throws IOException {
		try { return readString(ApacheInstrumentation.execute(client, post)); }
		catch (Exception e) { throw new IOException(e); }
	}	
}
