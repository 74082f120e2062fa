/*
 * Holds connection buffer sizes, charset coding settings and message constraints. The nested
 * Builder fills in defaults before calling the constructor, which stores its arguments unchecked.
 * DEFAULT comes from an untouched Builder: bufferSize 8192, fragmentSizeHint 8192, and a null
 * charset, coding actions and messageConstraints.
 */
package net.torranor;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

import org.apache.http.Consts;

public class ConnectionConfig implements Cloneable {
   public static final ConnectionConfig DEFAULT = (new ConnectionConfig.Builder()).build();
   public final int bufferSize;
   public final int fragmentSizeHint;
   public final Charset charset;
   public final CodingErrorAction malformedInputAction;
   public final CodingErrorAction unmappableInputAction;
   public final MessageConstraints messageConstraints;

   public ConnectionConfig(int bufferSize, int fragmentSizeHint, Charset charset, CodingErrorAction malformedInputAction, CodingErrorAction unmappableInputAction, MessageConstraints messageConstraints) {
      super();
      this.bufferSize = bufferSize;
      this.fragmentSizeHint = fragmentSizeHint;
      this.charset = charset;
      this.malformedInputAction = malformedInputAction;
      this.unmappableInputAction = unmappableInputAction;
      this.messageConstraints = messageConstraints;
   }

   /**
    * super.clone is shallow, so the copy shares the same Charset, CodingErrorAction and
    * MessageConstraints references; since every field is final, the copy cannot change them.
    */
   @Override
   public ConnectionConfig clone() throws CloneNotSupportedException {
      return (ConnectionConfig)super.clone();
   }

   public int getBufferSize() {
      return this.bufferSize;
   }

   public Charset getCharset() {
      return this.charset;
   }

   public int getFragmentSizeHint() {
      return this.fragmentSizeHint;
   }

   public CodingErrorAction getMalformedInputAction() {
      return this.malformedInputAction;
   }

   public MessageConstraints getMessageConstraints() {
      return this.messageConstraints;
   }

   public CodingErrorAction getUnmappableInputAction() {
      return this.unmappableInputAction;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[bufferSize=");
      builder.append(this.bufferSize);
      builder.append(", fragmentSizeHint=");
      builder.append(this.fragmentSizeHint);
      builder.append(", charset=");
      builder.append(this.charset);
      builder.append(", malformedInputAction=");
      builder.append(this.malformedInputAction);
      builder.append(", unmappableInputAction=");
      builder.append(this.unmappableInputAction);
      builder.append(", messageConstraints=");
      builder.append(this.messageConstraints);
      builder.append("]");
      return builder.toString();
   }

   public static class Builder {
      public int bufferSize;
      public Charset charset;
      /**
       * A value of -1 marks the hint as unset, so build makes it follow the buffer size.
       */
      public int fragmentSizeHint = -1;
      public CodingErrorAction malformedInputAction;
      public CodingErrorAction unmappableInputAction;
      public MessageConstraints messageConstraints;

      public ConnectionConfig build() {
         Charset charset = this.charset;
         // A coding error action without a charset falls back to the default charset
         if (charset == null) {
            if (this.malformedInputAction != null) {
               // Consts.ASCII is chosen when either coding action is set. With neither set and no
               // charset, the charset stays null.
               charset = Consts.ASCII;
            } else if (this.unmappableInputAction != null) {
               charset = Consts.ASCII;
            }
         }

         int configuredBufferSize = this.bufferSize;
         int bufferSize = configuredBufferSize;
         // Zero or negative counts as unset. For example, bufferSize 0 becomes 8192, while 4096 is
         // kept.
         if (configuredBufferSize <= 0) {
            bufferSize = 8192;
         }

         int fragmentSizeHint = this.fragmentSizeHint;
         // Because this runs after the buffer default, an unset hint with bufferSize 0 becomes
         // 8192, and with bufferSize 4096 it becomes 4096. A hint of 0 is kept as 0.
         if (fragmentSizeHint < 0) {
            fragmentSizeHint = bufferSize;
         }

         return new ConnectionConfig(bufferSize, fragmentSizeHint, charset, this.malformedInputAction, this.unmappableInputAction, this.messageConstraints);
      }
   }
}
