/*
 * Reformats text word by word: each space-separated word is lowercased and then given an uppercase
 * first letter.
 */
package app.ui.inflation;

import java.util.Locale;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringExtensions {
  public static final String normalizeWords(String str) {
    Intrinsics.checkNotNullParameter(str, "<this>");
    // Splitting on single spaces keeps empty words, so "hELLO  wORLD" becomes "Hello  World" with
    // both spaces kept. The -1 limit means nothing is truncated.
    return CollectionsKt.joinToString(StringsKt.split((CharSequence) str,
      new String[]{" "}, false, 0),
      (CharSequence) " ",
      (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...",
      word -> lowercaseTrimmed(word));
  }

  public static final CharSequence lowercaseTrimmed(String it) {
    Intrinsics.checkNotNullParameter(it, "it");
    String lowercase = it.toLowerCase(Locale.ROOT);
    Intrinsics.checkNotNullExpressionValue(lowercase, "toLowerCase(...)");
    return StringsKt.capitalize(lowercase);
  }
}
