/*
 * One parsed feed entry made of five nullable strings. setLink and setTitle normalize their input,
 * while the other setters store values as given.
 */
package app.rss;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RssItem implements Serializable {
   public String description;
   public String imageUrl;
   public String link;
   public String pubDate;
   public String title;

   public RssItem() {
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public final void setLink(String link) {
      String trimmed;
      if (link != null) {
         int end = link.length() - 1;
         int start = 0;
         boolean startFound = false;

         // Strips characters up to and including the space from both ends
         while (start <= end) {
            int index;
            if (!startFound) {
               index = start;
            } else {
               index = end;
            }

            boolean atOrBelowSpace;
            if (Intrinsics.compare(link.charAt(index), 32) <= 0) {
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

         trimmed = link.subSequence(start, end + 1).toString();
      } else {
         trimmed = null;
      }

      this.link = trimmed;
   }

   public final void setPubDate(String pubDate) {
      this.pubDate = pubDate;
   }

   public final void setTitle(String title) {
      String decoded = title;
      if (title != null) {
         // Replaces the decimal entities &#39; and &#039; with an apostrophe; other entities stay
         // as they are.
         decoded = StringsKt.replace(StringsKt.replace(title, "&#39;", "'", false), "&#039;", "'", false);
      }

      this.title = decoded;
   }

   @Override
   public String toString() {
      // Lists the non-null fields in title, link, image, description order, one per line, with no
      // newline after the description.
      StringBuilder builder = new StringBuilder();
      String part = this.title;
      if (part != null) {
         builder.append(part);
         builder.append("\n");
      }

      part = this.link;
      if (part != null) {
         builder.append(part);
         builder.append("\n");
      }

      part = this.imageUrl;
      if (part != null) {
         builder.append(part);
         builder.append("\n");
      }

      part = this.description;
      if (part != null) {
         builder.append(part);
      }

      String text = builder.toString();
      Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
      return text;
   }
}
