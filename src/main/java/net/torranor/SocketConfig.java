/*
 * Immutable set of socket options built through the nested Builder, which passes its fields
 * through without checks. DEFAULT comes from an untouched Builder: soTimeout 0, soReuseAddress
 * false, soLinger -1, soKeepAlive false and tcpNoDelay true.
 */
package net.torranor;

public class SocketConfig implements Cloneable {
   public static final SocketConfig DEFAULT = (new SocketConfig.Builder()).build();
   public final int soTimeout;
   public final boolean soReuseAddress;
   public final int soLinger;
   public final boolean soKeepAlive;
   public final boolean tcpNoDelay;

   public SocketConfig(int soTimeout, boolean soReuseAddress, int soLinger, boolean soKeepAlive, boolean tcpNoDelay) {
      super();
      this.soTimeout = soTimeout;
      this.soReuseAddress = soReuseAddress;
      this.soLinger = soLinger;
      this.soKeepAlive = soKeepAlive;
      this.tcpNoDelay = tcpNoDelay;
   }

   /**
    * All fields are primitives, so the shallow super.clone yields a fully independent copy.
    */
   @Override
   public SocketConfig clone() throws CloneNotSupportedException {
      return (SocketConfig)super.clone();
   }

   public int getSoLinger() {
      return this.soLinger;
   }

   public int getSoTimeout() {
      return this.soTimeout;
   }

   public boolean isSoKeepAlive() {
      return this.soKeepAlive;
   }

   public boolean isSoReuseAddress() {
      return this.soReuseAddress;
   }

   public boolean isTcpNoDelay() {
      return this.tcpNoDelay;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[soTimeout=");
      builder.append(this.soTimeout);
      builder.append(", soReuseAddress=");
      builder.append(this.soReuseAddress);
      builder.append(", soLinger=");
      builder.append(this.soLinger);
      builder.append(", soKeepAlive=");
      builder.append(this.soKeepAlive);
      builder.append(", tcpNoDelay=");
      builder.append(this.tcpNoDelay);
      builder.append("]");
      return builder.toString();
   }

   public static class Builder {
      public int soTimeout;
      public boolean soReuseAddress;
      public boolean soKeepAlive;
      /**
       * Starts at -1 rather than 0, so DEFAULT carries -1 for soLinger.
       */
      public int soLinger = -1;
      /**
       * The only option that defaults to true; the other booleans start false.
       */
      public boolean tcpNoDelay = true;

      public SocketConfig build() {
         return new SocketConfig(this.soTimeout, this.soReuseAddress, this.soLinger, this.soKeepAlive, this.tcpNoDelay);
      }
   }
}
