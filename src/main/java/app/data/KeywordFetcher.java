/*
 * Downloads a keyword feed over HTTP and turns its JSON into a KeywordList of Keyword objects.
 * fetchKeywords reads the whole response body as text through downloadKeywordsJson and stores it
 * in lastResponse. It then passes each entry of the root object's "keywords" array to
 * parseKeyword. getInstance hands out one shared instance, and because fetchKeywords is
 * synchronized, calls on that instance run one at a time.
 */
package app.data;

import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import jalmelia.coupon.Keyword;

public class KeywordFetcher {
  public static volatile KeywordFetcher instance;

  public static KeywordFetcher getInstance() {
    if (instance == null) {
      synchronized (KeywordFetcher.class) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
          instance = new KeywordFetcher();
        }
      }
    }
    return instance;
  }

  public String lastResponse = null;

  public synchronized KeywordList fetchKeywords() throws JSONException {
    KeywordList kwList = new KeywordList();
    // The raw text stays in lastResponse even if parsing below then throws.
    lastResponse = downloadKeywordsJson();
    JSONTokener tokener = new JSONTokener(lastResponse);
    // A root that is not a JSON object, such as an array, fails this cast with ClassCastException.
    JSONObject root = (JSONObject) tokener.nextValue();
    JSONArray arr = root.getJSONArray("keywords");
    Vector<Keyword> keywordsvec = new Vector<>();
    for(int i = 0; i < arr.length(); i++) {
      JSONObject object = arr.getJSONObject(i);
      keywordsvec.add(parseKeyword(object));
    }
    kwList.setKeywords(keywordsvec);
    return kwList;
  }



  public final Keyword parseKeyword(JSONObject object) throws JSONException {
    Keyword kw = new Keyword();
    // id, keyword and timestamp are required, because getString throws JSONException when one is
    // missing; a missing title becomes "".
    String id = object.getString("id"),
            keyword = object.getString("keyword"),
            timestamp = object.getString("timestamp"),
            title = object.has("title")?object.getString("title"):"";
    try{
      // A non-numeric id such as "abc" gives keywordId -1 instead of failing the whole list.
      kw.keywordId = Integer.parseInt(id);
    } catch (Exception e) {
      kw.keywordId = -1L;
    }
    kw.keyword = keyword;
    kw.timestamp = timestamp;
    kw.title = title;
    return kw;
  }



  public final String downloadKeywordsJson() {
    try {
      BufferedReader reader = null;
      try {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        HttpGet request = new HttpGet();
        request.setURI(new URI("https://feed.example/keywords.jsdb"));
        response = ApacheInstrumentation.execute(httpclient, request);

        reader = new BufferedReader(
                new InputStreamReader(
                        response.getEntity().getContent(), "utf-8"));
        StringBuilder sb = new StringBuilder("");
        String line = "";
        // Each line is re-ended with the platform separator, so the result always ends with one.
        String NL = System.getProperty("line.separator");
        while ((line = reader.readLine()) != null) {
          sb.append(line).append(NL);
        }

        reader.close();
        return sb.toString();
      } finally {
        if (reader != null) reader.close();
      }
    } catch (Throwable e) {
      // Any failure, including checked I/O or URI errors, is rethrown unchanged even though the
      // method declares none.
      throw KeywordFetcher.<RuntimeException>sneakyThrow(e);
    }
  }

  // rethrows any throwable without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
