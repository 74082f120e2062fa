/*
 * Case-insensitive lookup that lowercases the query with Locale.US and reads from a
 * ConcurrentHashMap copy of the given map. A null name returns null.
 */
package net.torranor;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentNameLookup implements NameLookup {
   public final Map map;

   public ConcurrentNameLookup(Map map) {
      map = new ConcurrentHashMap(map);
      this.map = map;
   }

   @Override
   public Object lookup(String name) {
      Object item;
      if (name == null) {
         item = null;
      } else {
         // Only keys stored in lowercase can match, as NameLookupBuilder stores them.
         item = this.map.get(name.toLowerCase(Locale.US));
      }

      return item;
   }

   @Override
   public String toString() {
      return this.map.toString();
   }
}
