/*
 * Holds the untyped Vector of Keyword objects that fetchKeywords fills.
 */
package app.data;

import java.util.Vector;

public class KeywordList {
  public Vector keywords;

  public Vector getKeywords() {
    return keywords;
  }

  public void setKeywords(Vector keywords) {
    this.keywords = keywords;
  }

}
