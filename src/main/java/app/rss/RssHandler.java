package app.rss;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * SAX state machine. startElement raises the in* flags and clears their buffers, characters
 * appends while a flag is up, and endElement lowers it. Items are added only at the end of item
 * elements.
 */
public final class RssHandler extends DefaultHandler {
   public static final RssHandler.Companion Companion = new RssHandler.Companion((DefaultConstructorMarker)null);
   /**
    * Set at every element start. The first text chunk longer than two characters becomes
    * currentText, so chunks of one or two characters, such as a newline and a space, are never
    * captured.
    */
   public boolean expectingText;
   public RssItem currentItem;
   public String currentText;
   public String description;
   public String imageUrl;
   public boolean inDescription;
   public boolean inLink;
   public boolean inTitle;
   public String link;
   public String pubDate;
   public String title;
   /**
    * getItems returns this same list, so the caller sees exactly what the handler filled.
    */
   public final ArrayList items = new ArrayList();

   public RssHandler() {
      this.title = "";
   }

   /**
    * Returns null unless the "<img" and "src" checks pass and the src=" split gives exactly two
    * parts with a non-empty second part that holds a closing quote. Example: img src="pic.jpg"
    * gives pic.jpg.
    */
   public final String extractImageUrl(String var1) {
      if (var1 != null && StringsKt.contains(var1, "<img", false) && StringsKt.contains(var1, "src", false)) {
         List var4 = new Regex("src=\"").split(var1, 0);
         List var3;
         // Split parts without the trailing empty ones
         srcParts: {
            if (!var4.isEmpty()) {
               ListIterator var5 = var4.listIterator(var4.size());

               while (var5.hasPrevious()) {
                  if (((String)var5.previous()).length() != 0) {
                     var3 = CollectionsKt.take((Iterable)var4, var5.nextIndex() + 1);
                     break srcParts;
                  }
               }
            }

            var3 = CollectionsKt.emptyList();
         }

         String[] var6 = (String[])((Collection)var3).toArray(new String[0]);
         // A second src=" occurrence yields three parts, so the method returns null.
         if (var6.length == 2 && var6[1].length() > 0) {
            String var8 = var6[1];
            int var14 = StringsKt.indexOf(var8, "\"", 0, false);
            if (var14 < 0) {
               return null;
            }
            String var2 = var8.substring(0, var14);
            Intrinsics.checkNotNullExpressionValue(var2, "substring(...)");
            List var9 = new Regex("http").split(var2, 0);
            List var12;
            httpParts: {
               if (!var9.isEmpty()) {
                  ListIterator var10 = var9.listIterator(var9.size());

                  while (var10.hasPrevious()) {
                     if (((String)var10.previous()).length() != 0) {
                        var12 = CollectionsKt.take((Iterable)var9, var10.nextIndex() + 1);
                        break httpParts;
                     }
                  }
               }

               var12 = CollectionsKt.emptyList();
            }

            String[] var11 = (String[])((Collection)var12).toArray(new String[0]);
            // More than two parts means the value holds a second http, and the text from there on
            // is kept. Example: httpAhttpB gives httpB, while a value without http is returned as
            // is.
            if (var11.length > 2) {
               StringBuilder var13 = new StringBuilder("http");
               var13.append(var11[2]);
               return var13.toString();
            }

            return var2;
         }
      }

      return null;
   }

   public final ArrayList getItems() {
      return this.items;
   }

   /**
    * Null input gives the empty string, never null.
    */
   public final String trimNewlines(String var1) {
      String var2;
      if (var1 != null) {
         var2 = StringsKt.replace(var1, "\n", "", false);
         if (var2 != null) {
            return var2;
         }
      }

      var2 = "";
      return var2;
   }

   @Override
   public void characters(char[] var1, int var2, int var3) {
      Intrinsics.checkNotNullParameter(var1, "ch");
      String var4 = new String(var1, var2, var3);
      // SAX may deliver one text node over several calls, so the flagged buffers append rather
      // than replace.
      if (this.expectingText && var4.length() > 2) {
         this.currentText = var4;
         this.expectingText = false;
      }

      if (this.inTitle) {
         this.title = this.title + var4;
      }

      if (this.inDescription) {
         String var6 = this.description;
         Intrinsics.checkNotNull(var6);
         this.description = var6 + var4;
      }

      if (this.inLink) {
         String var5 = this.link;
         Intrinsics.checkNotNull(var5);
         this.link = var5 + var4;
      }
   }

   @Override
   public void endElement(String var1, String var2, String var3) {
      String var8;
      Intrinsics.checkNotNullParameter(var1, "uri");
      Intrinsics.checkNotNullParameter(var2, "localName");
      Intrinsics.checkNotNullParameter(var3, "qName");
      this.expectingText = false;
      // End tags are ignored until the first item element has started.
      if (this.currentItem != null) {
         var8 = var2.toLowerCase();
         Intrinsics.checkNotNullExpressionValue(var8, "toLowerCase(...)");
         // Each case rechecks equals, because distinct names can share a hash code.
         switch (var8.hashCode()) {
            case -1724546052:
               if (!var8.equals("description")) {
                  return;
               }

               this.inDescription = false;
               this.currentText = "";
               return;
            case -235611093:
               if (!var8.equals("pubdate")) {
                  return;
               }

               // currentText holds the first long-enough chunk after the latest start tag, and it
               // is not cleared here.
               this.pubDate = this.currentText;
               return;
            case 116079:
               if (!var8.equals("url")) {
                  return;
               }
               break;
            case 3242771:
               if (!var8.equals("item")) {
                  return;
               }

               // The item is built from the buffered fields. The title is trimmed at both ends
               // here, and the link is trimmed by setLink.
               RssItem var5 = new RssItem();
               this.currentItem = var5;
               CharSequence var6 = this.title;
               int var4 = 0;
               int var9 = var6.length() - 1;
               boolean var7 = false;

               // Strips characters up to and including the space from both ends of the title
               while (var4 <= var9) {
                  int var11;
                  if (!var7) {
                     var11 = var4;
                  } else {
                     var11 = var9;
                  }

                  boolean var13;
                  if (Intrinsics.compare(var6.charAt(var11), 32) <= 0) {
                     var13 = true;
                  } else {
                     var13 = false;
                  }

                  if (!var7) {
                     if (!var13) {
                        var7 = true;
                     } else {
                        ++var4;
                     }
                  } else {
                     if (!var13) {
                        break;
                     }

                     --var9;
                  }
               }

               var5.setTitle(var6.subSequence(var4, var9 + 1).toString());
               var5.setLink(this.link);
               var5.setImageUrl(this.imageUrl);
               var5.setPubDate(this.pubDate);
               var5.setDescription(this.description);
               // An image from the description is used only when no url, image or enclosure value
               // set imageUrl for this item.
               if (this.imageUrl == null) {
                  var8 = this.description;
                  if (var8 != null && this.extractImageUrl(var8) != null) {
                     var8 = this.description;
                     Intrinsics.checkNotNull(var8);
                     var5.setImageUrl(this.extractImageUrl(var8));
                  }
               }

               this.items.add(var5);
               // Only link, imageUrl and pubDate are reset between items.
               this.link = "";
               this.imageUrl = null;
               this.pubDate = "";
               return;
            case 3321850:
               if (!var8.equals("link")) {
                  return;
               }

               // The link is closed and stripped of newlines only when currentText is non-empty.
               if (this.currentText != null) {
                  CharSequence var10 = this.currentText;
                  if (var10.length() > 0) {
                     this.inLink = false;
                     this.currentText = "";
                     this.link = this.trimNewlines(this.link);
                  }
               }
               return;
            case 100313435:
               if (!var8.equals("image")) {
                  return;
               }
               break;
            case 110371416:
               // A title whose qualified name contains media, such as media:title, does not close
               // the item title.
               if (!var8.equals("title") || StringsKt.contains(var3, "media", false)) {
                  return;
               }

               this.inTitle = false;
               this.currentText = "";
               this.title = this.trimNewlines(this.title);
               return;
            default:
               return;
         }

         // The url and image end tags land here. A non-empty currentText replaces imageUrl.
         if (this.currentText != null) {
            CharSequence var12 = this.currentText;
            if (var12.length() > 0) {
               this.imageUrl = this.currentText;
               return;
            }
         }
      }
   }

   @Override
   public void startElement(String var1, String var2, String var3, Attributes var4) {
      Intrinsics.checkNotNullParameter(var1, "uri");
      Intrinsics.checkNotNullParameter(var2, "localName");
      Intrinsics.checkNotNullParameter(var3, "qName");
      this.expectingText = true;
      var2 = var2.toLowerCase();
      Intrinsics.checkNotNullExpressionValue(var2, "toLowerCase(...)");
      String var5 = null;
      switch (var2.hashCode()) {
         case -1724546052:
            if (var2.equals("description")) {
               this.inDescription = true;
               this.description = "";
            }
            break;
         case 3242771:
            if (var2.equals("item")) {
               this.currentItem = new RssItem();
            }
            break;
         case 3321850:
            // atom:link elements never start link capture.
            if (var2.equals("link") && !Intrinsics.areEqual(var3, "atom:link")) {
               this.inLink = true;
               this.link = "";
            }
            break;
         case 110371416:
            if (var2.equals("title") && !StringsKt.contains(var3, "media", false)) {
               this.inTitle = true;
               this.title = "";
            }
            break;
         case 1432853874:
            // A non-empty resource attribute sets the image. The url check below runs afterwards
            // and wins when both are present.
            if (var2.equals("enclosure")) {
               if (var4 != null) {
                  var5 = var4.getValue("resource");
               }

               if (var5 != null && var5.length() > 0) {
                  this.imageUrl = var5;
               }
            }
         default:
      }

      // Runs for every element, so any non-empty url attribute replaces imageUrl.
      if (var4 != null) {
         var5 = var4.getValue("url");
         if (var5 != null && var5.length() != 0) {
            this.imageUrl = var5;
         }
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker var1) {
         this();
      }
   }
}
