package app.rss;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import z8.k_2;

public final class RssConverterFactory extends Converter.Factory {
   public static final RssConverterFactory.Companion Companion = new RssConverterFactory.Companion((k_2)null);

   public RssConverterFactory(k_2 var1) {
      this();
   }

   public RssConverterFactory() {
   }

   @Override
   public Converter responseBodyConverter(Type var1, Annotation[] var2, Retrofit var3) {
      return new RssResponseConverter();
   }

   public static final class Companion {
      public Companion() {
      }

      public final RssConverterFactory create() {
         return new RssConverterFactory((k_2)null);
      }

      public Companion(k_2 var1) {
         this();
      }
   }
}
