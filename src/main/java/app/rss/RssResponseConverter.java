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
   public RssFeed parse(ResponseBody var1) {
      Intrinsics.checkNotNullParameter(var1, "value");
      RssFeed var4 = new RssFeed(null, 1, null);

      try {
         RssHandler var2 = new RssHandler();
         // RssHandler matches elements by their local name, which a parser gives only when it is
         // namespace-aware (otherwise it is "" and no item is ever built).
         SAXParserFactory var7 = SAXParserFactory.newInstance();
         var7.setNamespaceAware(true);
         XMLReader var3 = var7.newSAXParser().getXMLReader();
         // Refuse external entities; readers that do not know these features parse as before
         try {
            var3.setFeature("http://xml.org/sax/features/external-general-entities", false);
            var3.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         } catch (SAXException var6) {
         }

         var3.setContentHandler(var2);
         var3.parse(new InputSource(var1.charStream()));
         // Runs only after parse returns, so a document that fails midway yields null items rather
         // than a partial list.
         var4.setItems(var2.getItems());
      } catch (Exception var5) {
         var5.printStackTrace();
      } finally {
         var1.close();
      }

      return var4;
   }

   @Override
   public Object convert(Object var1) {
      return this.parse((ResponseBody)var1);
   }
}
