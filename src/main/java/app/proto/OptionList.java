/*
 * Protocol-buffer lite message whose only declared field is a repeated message (field 1) of Option
 * entries, kept in items, plus any unrecognised bytes kept in unknownFields. The parsing
 * constructor, reached through PARSER, fills both and then freezes items. Builder accumulates
 * entries with copy-on-write, using bit 0 of bitField0_ to mark whether it owns a private,
 * modifiable list. getSerializedSize caches its result, which writeTo depends on, and a static
 * default instance with an empty list serves as the "nothing to merge" marker.
 */
package app.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.Parser;

public final class OptionList extends GeneratedMessageLite
    implements MessageLiteOrBuilder {
  /**
   * Used by Builder.buildPartial; only the unknown fields are taken here, and buildPartial assigns
   * items right after.
   */
  public OptionList(GeneratedMessageLite.Builder builder) {
    super(builder);
    unknownFields = builder.getUnknownFields();
  }
  /**
   * Used by the static block to create the default instance; items stays null until initFields()
   * runs there.
   */
  public OptionList(boolean noInit) { unknownFields = ByteString.EMPTY; }

  public static final OptionList defaultInstance;
  public static OptionList getDefaultInstance() {
    return defaultInstance;
  }

  public final ByteString unknownFields;
  /**
   * Reads tags until the end of input or until parseUnknownField() returns false, appending each
   * field-1 entry to items and copying every other field's bytes into unknownFields.
   */
  public OptionList(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Bit 0 is set once items has been replaced by a fresh ArrayList during this parse, so the
    // first entry allocates the list and later ones reuse it.
    int mutable_bitField0_ = 0;
    // Unknown fields are re-encoded into this in-memory buffer, with a one-byte write buffer, and
    // become the message's unknownFields in the finally block.
    ByteString.Output unknownFields =
        ByteString.newOutput();
    CodedOutputStream output =
        CodedOutputStream.newInstance(unknownFields, 1);
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // A tag of 0 means the input is exhausted.
          case 0:
            done = true;
            break;
          default: {
            // Any other tag goes to parseUnknownField(), and a false result also stops the loop.
            if (!parseUnknownField(input, output,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // field 1, length-delimited
          case 10: {
            // Tag 10 is field number 1 shifted left by 3 (8) plus wire type 2 (length-delimited).
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              items =
                  new ArrayList();
              mutable_bitField0_ |= 0x00000001;
            }
            items.add(input.readMessage(Option.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this partly filled message lets Builder.mergeFrom still merge the entries read
      // before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on failure as well, so items is made read-only and unknownFields is
      // set even for an unfinished message.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        items = java.util.Collections.unmodifiableList(items);
      }
      try {
        output.flush();
      } catch (java.io.IOException e) {
      } finally {
        // Assigned in an inner finally so unknownFields is set even if the flush throws, in which
        // case that error is dropped.
        this.unknownFields = unknownFields.toByteString();
      }
      makeExtensionsImmutable();
    }
  }

  /**
   * Every parse builds a new OptionList through the parsing constructor.
   */
  public static Parser PARSER =
      new AbstractParser() {
    @Override
    public OptionList parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new OptionList(input, extensionRegistry);
    }
  };

  /**
   * After parsing or buildPartial, items is either the shared empty list or a read-only wrapper,
   * so adding to it throws.
   */
  public List items;
  public List getItemsList() {
    return items;
  }
  public int getItemsCount() {
    return items.size();
  }

  private void initFields() {
    items = java.util.Collections.emptyList();
  }
  /**
   * Cache for isInitialized(): -1 means not yet checked and 1 means initialized; no shown path
   * stores 0, so the first call stores 1.
   */
  public byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // getSerializedSize() runs first, so memoizedSerializedSize is filled before the entries are written.
    getSerializedSize();
    // Each entry is written as field 1 with a length prefix, then the saved unknown bytes are
    // copied verbatim.
    for (int i = 0; i < items.size(); i++) {
      output.writeMessage(1, (MessageLite) items.get(i));
    }
    output.writeRawBytes(unknownFields);
  }

  /**
   * -1 means not yet computed; the cached size is never cleared, so it stays correct only while
   * items and unknownFields are unchanged.
   */
  public int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each entry costs its tag, its length varint and its body; two entries with 3-byte bodies add
    // (1 + 1 + 3) * 2 = 10 bytes before the unknown bytes are counted.
    for (int i = 0; i < items.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(1, (MessageLite) items.get(i));
    }
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }
  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder toBuilder() {
    return newBuilder(this);
  }
  /**
   * Copies a message into a new builder by merging it into an empty one.
   */
  public static Builder newBuilder(OptionList prototype) {
    return newBuilder().mergeFrom(prototype);
  }

  /**
   * Mutable counterpart used to assemble an OptionList; after buildPartial the built message and
   * the builder share one read-only list until the builder copies it on the next change.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder
      implements MessageLiteOrBuilder {
    public static Builder create() {
      return new Builder();
    }

    public Builder() {
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
    }

    @Override
    public Builder clone() {
      // buildPartial freezes this builder's list, so the clone and the original share it until
      // either side adds and copies it.
      return create().mergeFrom(buildPartial());
    }

    @Override
    public OptionList build() {
      OptionList result = buildPartial();
      // build differs from buildPartial only by this check.
      if (!result.isInitialized()) {
        throw AbstractMessageLite.Builder.newUninitializedMessageException(
            result);
      }
      return result;
    }

    public OptionList buildPartial() {
      OptionList result = new OptionList(this);
      // When the builder owns its list, it is wrapped read-only for the result and bit 0 is
      // cleared so that any later add copies it first instead of changing the built message.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        items = java.util.Collections.unmodifiableList(items);
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.items = items;
      return result;
    }

    @Override
    public GeneratedMessageLite.Builder mergeFrom(
        GeneratedMessageLite other) {
      return mergeFrom((OptionList)other);
    }

    public Builder mergeFrom(OptionList other) {
      // Compared by identity, so merging the default instance does nothing.
      if (other == OptionList.getDefaultInstance()) return this;
      if (!other.items.isEmpty()) {
        // An empty builder adopts the other message's read-only list without copying; clearing bit
        // 0 forces a copy before any later add.
        if (items.isEmpty()) {
          items = other.items;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureItemsIsMutable();
          items.addAll(other.items);
        }
      }
      // Unknown bytes are appended, so the builder's own come before the other message's.
      this.setUnknownFields(this.getUnknownFields()
                       .concat(other.unknownFields));
      return this;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // On a parse error the partly read message is taken from the exception and still merged in
      // the finally block before the error is rethrown.
      OptionList parsedMessage = null;
      try {
        parsedMessage = (OptionList) OptionList.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (OptionList) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0 set means items is a private ArrayList this builder may change in place.
     */
    public int bitField0_;

    public List items = java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first change after adopting or freezing a list copies it into a new
     * ArrayList and sets bit 0, so later changes skip the copy.
     */
    public final void ensureItemsIsMutable() {
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        items = new ArrayList(items);
        bitField0_ |= 0x00000001;
       }
    }
  }

  static {
    // The noInit constructor leaves items null, so initFields() must run here to give the default
    // instance an empty list.
    defaultInstance = new OptionList(true);
    defaultInstance.initFields();
  }
}
