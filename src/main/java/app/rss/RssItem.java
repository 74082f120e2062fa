package app.rss;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Every field is a String, so the whole item is serializable.
 */
public final class RssItem implements Serializable {
   public String description;
   public String imageUrl;
   public String link;
   public String pubDate;
   public String title;

   public RssItem() {
   }

   public final void setDescription(String var1) {
      this.description = var1;
   }

   public final void setImageUrl(String var1) {
      this.imageUrl = var1;
   }

   /**
    * Null stays null. Example: a link of a space, abc and a newline becomes abc, and a
    * whitespace-only link becomes the empty string.
    */
   public final void setLink(String var1) {
      String var2;
      if (var1 != null) {
         int var3 = var1.length() - 1;
         int var4 = 0;
         boolean var5 = false;

         // Strips characters up to and including the space from both ends
         while (var4 <= var3) {
            int var6;
            if (!var5) {
               var6 = var4;
            } else {
               var6 = var3;
            }

            boolean var7;
            if (Intrinsics.compare(var1.charAt(var6), 32) <= 0) {
               var7 = true;
            } else {
               var7 = false;
            }

            if (!var5) {
               if (!var7) {
                  var5 = true;
               } else {
                  ++var4;
               }
            } else {
               if (!var7) {
                  break;
               }

               --var3;
            }
         }

         var2 = var1.subSequence(var4, var3 + 1).toString();
      } else {
         var2 = null;
      }

      this.link = var2;
   }

   public final void setPubDate(String var1) {
      this.pubDate = var1;
   }

   public final void setTitle(String var1) {
      String var3 = var1;
      if (var1 != null) {
         // The plain and the zero-padded numeric apostrophe references both pass through C, and a
         // null title stays null.
         String var2 = StringsKt.replace(var1, "&#39;", "'", false);
         var3 = StringsKt.replace(var2, "&#039;", "'", false);
      }

      this.title = var3;
   }

   @Override
   public String toString() {
      StringBuilder var1 = new StringBuilder();
      String var2 = this.title;
      if (var2 != null) {
         var1.append(var2);
         var1.append("\n");
      }

      var2 = this.link;
      if (var2 != null) {
         var1.append(var2);
         var1.append("\n");
      }

      var2 = this.imageUrl;
      if (var2 != null) {
         var1.append(var2);
         var1.append("\n");
      }

      var2 = this.description;
      if (var2 != null) {
         var1.append(var2);
      }

      String var3 = var1.toString();
      Intrinsics.checkNotNullExpressionValue(var3, "toString(...)");
      return var3;
   }
}
