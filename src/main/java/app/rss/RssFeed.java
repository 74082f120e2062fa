/*
 * Mutable result of one RSS parse: a list of items, with equals, hashCode and toString based on
 * that list.
 */
package app.rss;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RssFeed {
   /**
    * Stays null until setItems runs, so a feed whose parse threw keeps null here.
    */
   public List items;

   public RssFeed(List items) {
      super();
      this.items = items;
   }

   public final void setItems(List items) {
      this.items = items;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RssFeed)) {
         return false;
      } else {
         RssFeed otherFeed = (RssFeed)other;
         return Intrinsics.areEqual(this.items, otherFeed.items);
      }
   }

   @Override
   public int hashCode() {
      // A null list hashes to 0, which fits equals treating two null lists as equal.
      List itemList = this.items;
      int hash;
      if (itemList == null) {
         hash = 0;
      } else {
         hash = itemList.hashCode();
      }

      return hash;
   }

   @Override
   public String toString() {
      return "RssFeed(items=" + this.items + ')';
   }

   // Bit 0 of the mask means the items argument was left at its default (null)
   public RssFeed(List items, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : items);
   }
}
