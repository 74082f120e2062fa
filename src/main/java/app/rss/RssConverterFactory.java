/*
 * Retrofit converter factory that answers every response-body request with a new
 * RssResponseConverter, whatever the declared type or annotations.
 */
package app.rss;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RssConverterFactory extends Converter.Factory {
   public static final RssConverterFactory.Companion Companion = new RssConverterFactory.Companion((DefaultConstructorMarker)null);

   public RssConverterFactory(DefaultConstructorMarker marker) {
      this();
   }

   public RssConverterFactory() {
   }

   @Override
   public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      // Since this never returns null, Retrofit uses this converter for any response type that
      // reaches this factory, before any factories registered after it.
      return new RssResponseConverter();
   }

   public static final class Companion {
      public Companion() {
      }

      public final RssConverterFactory create() {
         return new RssConverterFactory((DefaultConstructorMarker)null);
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
