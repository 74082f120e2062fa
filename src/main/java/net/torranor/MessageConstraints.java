/*
 * Holds two limits, maximum line length and maximum header count, built through the nested
 * Builder. DEFAULT carries -1 for both, and neither the Builder nor the constructor validates or
 * adjusts the values.
 */
package net.torranor;

public class MessageConstraints implements Cloneable {
   public static final MessageConstraints DEFAULT = (new MessageConstraints.Builder()).build();
   public final int maxLineLength;
   public final int maxHeaderCount;

   public MessageConstraints(int maxLineLength, int maxHeaderCount) {
      super();
      this.maxLineLength = maxLineLength;
      this.maxHeaderCount = maxHeaderCount;
   }

   /**
    * Shallow clone; both fields are primitive ints, so the copy is fully independent.
    */
   @Override
   public MessageConstraints clone() throws CloneNotSupportedException {
      return (MessageConstraints)super.clone();
   }

   public int getMaxHeaderCount() {
      return this.maxHeaderCount;
   }

   public int getMaxLineLength() {
      return this.maxLineLength;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[maxLineLength=");
      builder.append(this.maxLineLength);
      builder.append(", maxHeaderCount=");
      builder.append(this.maxHeaderCount);
      builder.append("]");
      return builder.toString();
   }

   public static class Builder {
      /**
       * Both limits start at -1, which build passes through unchanged; DEFAULT therefore reports
       * -1 for each.
       */
      public int maxLineLength = -1;
      public int maxHeaderCount = -1;

      public MessageConstraints build() {
         return new MessageConstraints(this.maxLineLength, this.maxHeaderCount);
      }
   }
}
