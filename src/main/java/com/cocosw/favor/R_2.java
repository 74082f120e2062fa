/*
 * A class with no members whose only constructor is private, so it cannot be instantiated.
 */
package com.cocosw.favor;

public final class R_2 {
  private R_2() { }
}
