package app.rss;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.ResponseBody;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import retrofit2.Converter;

import kotlin.jvm.internal.Intrinsics;

public final class RssResponseConverter implements Converter {
   /**
    * Never throws. Any parse error is caught and a feed is still returned.
    */
   public RssFeed parse(ResponseBody body) {
      Intrinsics.checkNotNullParameter(body, "value");
      RssFeed feed = new RssFeed(null, 1, null);

      try {
         RssHandler handler = new RssHandler();
         // RssHandler matches elements by their local name, which a parser gives only when it is
         // namespace-aware (otherwise it is "" and no item is ever built).
         SAXParserFactory parserFactory = SAXParserFactory.newInstance();
         parserFactory.setNamespaceAware(true);
         XMLReader reader = parserFactory.newSAXParser().getXMLReader();
         // Refuse external entities; readers that do not know these features parse as before
         try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         } catch (SAXException ignored) {
         }

         reader.setContentHandler(handler);
         reader.parse(new InputSource(body.charStream()));
         // Runs only after parse returns, so a document that fails midway yields null items rather
         // than a partial list.
         feed.setItems(handler.getItems());
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         body.close();
      }

      return feed;
   }

   @Override
   public Object convert(Object body) {
      return this.parse((ResponseBody)body);
   }
}
