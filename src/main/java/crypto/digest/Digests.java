/*
 * Computes MD5, SHA-1 and SHA-256 digests of byte arrays, or of text first turned into bytes by
 * StringBytes.toBytes. The text methods delegate to the byte methods, and every digest is taken on
 * a new MessageDigest from digestFor, so calls share no digest state.
 */
package crypto.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import text.StringBytes;

public abstract class Digests {
  /**
   * Turns the checked NoSuchAlgorithmException into an unchecked IllegalArgumentException, so
   * callers with a fixed algorithm name need no try block.
   */
  public static MessageDigest digestFor(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static MessageDigest md5() {
    return digestFor("MD5");
  }

  public static MessageDigest sha1() {
    return digestFor("SHA-1");
  }

  public static MessageDigest sha256() {
    return digestFor("SHA-256");
  }

  public static byte[] md5OfText(String text) {
    return md5Digest(StringBytes.toBytes(text));
  }

  public static byte[] md5Digest(byte[] input) {
    return md5().digest(input);
  }

  public static byte[] sha1OfText(String text) {
    return sha1Digest(StringBytes.toBytes(text));
  }

  public static byte[] sha1Digest(byte[] input) {
    return sha1().digest(input);
  }

  public static byte[] sha256OfText(String text) {
    return sha256Digest(StringBytes.toBytes(text));
  }

  public static byte[] sha256Digest(byte[] input) {
    return sha256().digest(input);
  }
}
