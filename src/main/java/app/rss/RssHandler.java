/*
 * Collects RssItems from an RSS document as SAX events arrive. startElement lowercases each
 * element name, raises flags such as inTitle and clears the matching buffer. characters appends
 * text to every buffer whose flag is up and remembers the first chunk longer than two characters
 * after a start tag. endElement copies buffered text into fields and, on a closing item, builds an
 * RssItem and appends it to items. All state lives in fields, so one handler serves one document.
 */
package app.rss;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RssHandler extends DefaultHandler {
   public static final RssHandler.Companion Companion = new RssHandler.Companion((DefaultConstructorMarker)null);
   /**
    * Set by every start tag and cleared by every end tag, so text between an end tag and the next
    * start tag never becomes currentText.
    */
   public boolean expectingText;
   /**
    * Serves only as a marker that an item has begun, and endElement ignores everything before the
    * first item start. This handler only ever assigns it a new RssItem.
    */
   public RssItem currentItem;
   /**
    * First text chunk over two characters after the latest start tag; pubDate, url and image
    * values are taken from it.
    */
   public String currentText;
   public String description;
   public String imageUrl;
   public boolean inDescription;
   public boolean inLink;
   public boolean inTitle;
   public String link;
   public String pubDate;
   public String title;
   public final ArrayList items = new ArrayList();

   public RssHandler() {
      // title starts empty so characters can append to it. description and link are set to empty
      // by startElement before their flags go up, which the null checks in characters rely on.
      this.title = "";
   }

   /**
    * Returns null unless the "<img" and "src" checks pass and the src=" split gives exactly two
    * parts with a non-empty second part that holds a closing quote. Example: img src="pic.jpg"
    * gives pic.jpg.
    */
   public final String extractImageUrl(String html) {
      // For example, <img src="a.jpg"> splits into two parts, the second being a.jpg">, so a.jpg
      // is returned; a description with two such tags gives three parts and null.
      if (html != null && StringsKt.contains(html, "<img", false) && StringsKt.contains(html, "src", false)) {
         List srcSplit = new Regex("src=\"").split(html, 0);
         List srcPartList;
         // Split parts without the trailing empty ones
         srcParts: {
            // Drops empty parts from the end, as String.split does, so text ending in src=" leaves
            // one part and yields null.
            if (!srcSplit.isEmpty()) {
               ListIterator srcIterator = srcSplit.listIterator(srcSplit.size());

               while (srcIterator.hasPrevious()) {
                  if (((String)srcIterator.previous()).length() != 0) {
                     srcPartList = CollectionsKt.take(srcSplit, srcIterator.nextIndex() + 1);
                     break srcParts;
                  }
               }
            }

            srcPartList = CollectionsKt.emptyList();
         }

         String[] srcParts = (String[])srcPartList.toArray(new String[0]);
         if (srcParts.length == 2 && srcParts[1].length() > 0) {
            String afterSrc = srcParts[1];
            int quoteIndex = StringsKt.indexOf(afterSrc, "\"", 0, false);
            if (quoteIndex < 0) {
               return null;
            }
            String url = afterSrc.substring(0, quoteIndex);
            Intrinsics.checkNotNullExpressionValue(url, "substring(...)");
            List httpSplit = new Regex("http").split(url, 0);
            List httpPartList;
            httpParts: {
               if (!httpSplit.isEmpty()) {
                  ListIterator httpIterator = httpSplit.listIterator(httpSplit.size());

                  while (httpIterator.hasPrevious()) {
                     if (((String)httpIterator.previous()).length() != 0) {
                        httpPartList = CollectionsKt.take(httpSplit, httpIterator.nextIndex() + 1);
                        break httpParts;
                     }
                  }
               }

               httpPartList = CollectionsKt.emptyList();
            }

            String[] httpParts = (String[])httpPartList.toArray(new String[0]);
            if (httpParts.length > 2) {
               StringBuilder builder = new StringBuilder("http");
               builder.append(httpParts[2]);
               return builder.toString();
            }

            return url;
         }
      }

      return null;
   }

   public final ArrayList getItems() {
      return this.items;
   }

   /**
    * Removes only line feeds; null gives an empty string.
    */
   public final String trimNewlines(String text) {
      String stripped;
      if (text != null) {
         stripped = StringsKt.replace(text, "\n", "", false);
         if (stripped != null) {
            return stripped;
         }
      }

      stripped = "";
      return stripped;
   }

   @Override
   public void characters(char[] ch, int start, int length) {
      Intrinsics.checkNotNullParameter(ch, "ch");
      // A SAX parser may deliver one text node in several chunks. The buffers below join them, but
      // currentText keeps only the first chunk longer than two characters, so a run such as a
      // newline plus one space is skipped.
      String chunk = new String(ch, start, length);
      if (this.expectingText && chunk.length() > 2) {
         this.currentText = chunk;
         this.expectingText = false;
      }

      if (this.inTitle) {
         this.title = this.title + chunk;
      }

      if (this.inDescription) {
         String descriptionSoFar = this.description;
         Intrinsics.checkNotNull(descriptionSoFar);
         this.description = descriptionSoFar + chunk;
      }

      if (this.inLink) {
         String linkSoFar = this.link;
         Intrinsics.checkNotNull(linkSoFar);
         this.link = linkSoFar + chunk;
      }
   }

   @Override
   public void endElement(String uri, String localName, String qName) {
      String name;
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(localName, "localName");
      Intrinsics.checkNotNullParameter(qName, "qName");
      this.expectingText = false;
      if (this.currentItem != null) {
         name = localName.toLowerCase();
         Intrinsics.checkNotNullExpressionValue(name, "toLowerCase(...)");
         // Each case number is the hashCode of the name its equals check then confirms; a mismatch
         // returns without changes.
         switch (name.hashCode()) {
            case -1724546052:
               if (!name.equals("description")) {
                  return;
               }

               this.inDescription = false;
               // Clearing currentText keeps description text from being reused as a later pubDate
               // or image value.
               this.currentText = "";
               return;
            case -235611093:
               if (!name.equals("pubdate")) {
                  return;
               }

               // pubDate becomes whatever chunk followed the latest start tag, which is null if
               // none has been captured yet.
               this.pubDate = this.currentText;
               return;
            case 116079:
               if (!name.equals("url")) {
                  return;
               }
               break;
            case 3242771:
               if (!name.equals("item")) {
                  return;
               }

               // A new RssItem is filled from the buffers; the one created in startElement holds
               // no data.
               RssItem item = new RssItem();
               this.currentItem = item;
               CharSequence rawTitle = this.title;
               int start = 0;
               int end = rawTitle.length() - 1;
               boolean startFound = false;

               // Strips characters up to and including the space from both ends of the title
               while (start <= end) {
                  int index;
                  if (!startFound) {
                     index = start;
                  } else {
                     index = end;
                  }

                  boolean atOrBelowSpace;
                  if (Intrinsics.compare(rawTitle.charAt(index), 32) <= 0) {
                     atOrBelowSpace = true;
                  } else {
                     atOrBelowSpace = false;
                  }

                  if (!startFound) {
                     if (!atOrBelowSpace) {
                        startFound = true;
                     } else {
                        ++start;
                     }
                  } else {
                     if (!atOrBelowSpace) {
                        break;
                     }

                     --end;
                  }
               }

               item.setTitle(rawTitle.subSequence(start, end + 1).toString());
               item.setLink(this.link);
               item.setImageUrl(this.imageUrl);
               item.setPubDate(this.pubDate);
               item.setDescription(this.description);
               // With no image found from tags or attributes, falls back to an img src inside the
               // description.
               if (this.imageUrl == null) {
                  String itemDescription = this.description;
                  if (itemDescription != null && this.extractImageUrl(itemDescription) != null) {
                     itemDescription = this.description;
                     Intrinsics.checkNotNull(itemDescription);
                     item.setImageUrl(this.extractImageUrl(itemDescription));
                  }
               }

               this.items.add(item);
               // Only link, imageUrl and pubDate are cleared here; title and description are
               // replaced when their next start tags arrive.
               this.link = "";
               this.imageUrl = null;
               this.pubDate = "";
               return;
            case 3321850:
               if (!name.equals("link")) {
                  return;
               }

               // The link flag is lowered, and newlines stripped, only when a chunk longer than
               // two characters has been captured since the latest start tag.
               if (this.currentText != null) {
                  if (this.currentText.length() > 0) {
                     this.inLink = false;
                     this.currentText = "";
                     this.link = this.trimNewlines(this.link);
                  }
               }
               return;
            case 100313435:
               if (!name.equals("image")) {
                  return;
               }
               break;
            case 110371416:
               // Titles whose qualified name contains media, such as media:title, are left out, as
               // in startElement.
               if (!name.equals("title") || StringsKt.contains(qName, "media", false)) {
                  return;
               }

               this.inTitle = false;
               this.currentText = "";
               this.title = this.trimNewlines(this.title);
               return;
            default:
               return;
         }

         // For url and image, a non-empty captured chunk becomes the pending image URL.
         if (this.currentText != null) {
            if (this.currentText.length() > 0) {
               this.imageUrl = this.currentText;
               return;
            }
         }
      }
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attributes) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(localName, "localName");
      Intrinsics.checkNotNullParameter(qName, "qName");
      // Every start tag reopens capture, so the next qualifying chunk replaces currentText.
      this.expectingText = true;
      localName = localName.toLowerCase();
      Intrinsics.checkNotNullExpressionValue(localName, "toLowerCase(...)");
      String attributeValue = null;
      switch (localName.hashCode()) {
         case -1724546052:
            if (localName.equals("description")) {
               this.inDescription = true;
               this.description = "";
            }
            break;
         case 3242771:
            if (localName.equals("item")) {
               this.currentItem = new RssItem();
            }
            break;
         case 3321850:
            // atom:link is skipped by its exact qualified name; any other link element starts a
            // new link buffer.
            if (localName.equals("link") && !Intrinsics.areEqual(qName, "atom:link")) {
               this.inLink = true;
               this.link = "";
            }
            break;
         case 110371416:
            if (localName.equals("title") && !StringsKt.contains(qName, "media", false)) {
               this.inTitle = true;
               this.title = "";
            }
            break;
         case 1432853874:
            // enclosure reads the resource attribute and then falls through, so a url attribute
            // checked below still wins.
            if (localName.equals("enclosure")) {
               if (attributes != null) {
                  attributeValue = attributes.getValue("resource");
               }

               if (attributeValue != null && attributeValue.length() > 0) {
                  this.imageUrl = attributeValue;
               }
            }
         default:
      }

      // Runs for every element, inside an item or not, so any non-empty url attribute, such as one
      // on an enclosure, becomes the pending image URL.
      if (attributes != null) {
         attributeValue = attributes.getValue("url");
         if (attributeValue != null && attributeValue.length() != 0) {
            this.imageUrl = attributeValue;
         }
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
