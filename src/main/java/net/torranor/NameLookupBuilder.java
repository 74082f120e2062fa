/*
 * Collects id-to-object entries under lowercased keys and then produces a ConcurrentNameLookup.
 */
package net.torranor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.Args;

public final class NameLookupBuilder {
   public final Map map;

   public NameLookupBuilder() {
      this.map = new HashMap();
   }

   public static NameLookupBuilder create() {
      return new NameLookupBuilder();
   }

   /**
    * The lookup copies the map, so later put calls do not affect lookups already built.
    */
   public ConcurrentNameLookup build() {
      return new ConcurrentNameLookup(this.map);
   }

   public NameLookupBuilder put(String id, Object item) {
      Args.notEmpty(id, "ID");
      Args.notNull(item, "Item");
      // Ids differing only in case collide, and the later put replaces the earlier one.
      this.map.put(id.toLowerCase(Locale.US), item);
      return this;
   }

   @Override
   public String toString() {
      return this.map.toString();
   }
}
