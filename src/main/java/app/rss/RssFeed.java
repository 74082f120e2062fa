package app.rss;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RssFeed {
   /**
    * Null when parsing failed or the items were never set. equals and hashCode accept null, and
    * hashCode gives 0 for it.
    */
   public List items;

   public RssFeed(List var1) {
      super();
      this.items = var1;
   }

   public final void setItems(List var1) {
      this.items = var1;
   }

   @Override
   public boolean equals(Object var1) {
      if (this == var1) {
         return true;
      } else if (!(var1 instanceof RssFeed)) {
         return false;
      } else {
         RssFeed var2 = (RssFeed)var1;
         return Intrinsics.areEqual(this.items, var2.items);
      }
   }

   @Override
   public int hashCode() {
      List var2 = this.items;
      int var1;
      if (var2 == null) {
         var1 = 0;
      } else {
         var1 = var2.hashCode();
      }

      return var1;
   }

   @Override
   public String toString() {
      return "RssFeed(items=" + this.items + ')';
   }

   // Bit 0 of the mask means the items argument was left at its default (null)
   public RssFeed(List var1, int var2, DefaultConstructorMarker var3) {
      this((var2 & 1) != 0 ? null : var1);
   }
}
