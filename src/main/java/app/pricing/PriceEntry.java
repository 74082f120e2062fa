/*
 * Read-only view of one price point: its date and value.
 */
package app.pricing;

import java.util.Date;

public interface PriceEntry {
  Date getDate();
  double getValue();
}
