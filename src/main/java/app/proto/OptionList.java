package app.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message whose only field, number 1, is a repeated list of Option entries; tags it does not
 * handle are kept in unknownFields.
 */
public final class OptionList extends q9.i_2
    implements q9.q_2 {
  public OptionList(q9.i_2.b_2 builder) {
    super(builder);
    unknownFields = builder.h();
  }
  public OptionList(boolean noInit) { unknownFields = q9.d_2.a; }

  public static final OptionList defaultInstance;
  public static OptionList getDefaultInstance() {
    return defaultInstance;
  }

  public final q9.d_2 unknownFields;
  public OptionList(
      q9.e_2 input,
      q9.g_2 extensionRegistry)
      throws q9.k_2 {
    // Starts items as the empty list, so a stream without field 1 yields zero items rather than
    // null.
    initFields();
    // Bit 0x1 set means items is a new ArrayList owned by this parse.
    int mutable_bitField0_ = 0;
    q9.d_2.b_2 unknownFields =
        q9.d_2.s();
    q9.f_2 output =
        q9.f_2.I(unknownFields, 1);
    try {
      boolean done = false;
      while (!done) {
        int tag = input.J();
        switch (tag) {
          // Tag 0 marks the end of the input.
          case 0:
            done = true;
            break;
          default: {
            // Any other tag goes to o(), and a false result also stops the loop.
            if (!o(input, output,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // field 1, length-delimited
          case 10: {
            // The first occurrence replaces the shared empty list with a fresh ArrayList, and
            // later ones append, so entries keep stream order.
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              items =
                  new ArrayList();
              mutable_bitField0_ |= 0x00000001;
            }
            items.add(input.t(Option.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (q9.k_2 e) {
      throw e.i(this);
    } catch (java.io.IOException e) {
      throw new q9.k_2(
          e.getMessage()).i(this);
    } finally {
      // Runs even after a parse error, so a partly read list is frozen as well.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        items = java.util.Collections.unmodifiableList(items);
      }
      try {
        output.H();
      } catch (java.io.IOException e) {
      } finally {
        this.unknownFields = unknownFields.h();
      }
      l();
    }
  }

  public static q9.r_2 PARSER =
      new q9.b_2() {
    @Override
    public OptionList a(
        q9.e_2 input,
        q9.g_2 extensionRegistry)
        throws q9.k_2 {
      return new OptionList(input, extensionRegistry);
    }
  };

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
   * -1 means not yet computed and 1 means true; nothing here stores 0, so the result is always
   * true.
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
  public void e(q9.f_2 output)
                      {
    // c() runs first, so memoizedSerializedSize is filled before the entries are written.
    c();
    for (int i = 0; i < items.size(); i++) {
      output.c0(1, (q9.p_2) items.get(i));
    }
    output.h0(unknownFields);
  }

  public int memoizedSerializedSize = -1;
  @Override
  public int c() {
    int size = memoizedSerializedSize;
    // Computed once, so later changes to items do not update the cached size.
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < items.size(); i++) {
      size += q9.f_2
        .r(1, (q9.p_2) items.get(i));
    }
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public Builder f() {
    return newBuilder();
  }
  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder b() {
    return newBuilder(this);
  }
  public static Builder newBuilder(OptionList prototype) {
    return newBuilder().mergeFrom(prototype);
  }

  public static final class Builder extends
      q9.i_2.b_2
      implements q9.q_2 {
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
      return create().mergeFrom(buildPartial());
    }

    @Override
    public OptionList a() {
      OptionList result = buildPartial();
      if (!result.isInitialized()) {
        throw q9.a_2.a_3.g(
            result);
      }
      return result;
    }

    public OptionList buildPartial() {
      OptionList result = new OptionList(this);
      // The list goes to the result and the bit is cleared, so a later change through this builder
      // copies it first instead of altering the built message.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        items = java.util.Collections.unmodifiableList(items);
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.items = items;
      return result;
    }

    @Override
    public q9.i_2.b_2 i(
        q9.i_2 other) {
      return mergeFrom((OptionList)other);
    }

    public Builder mergeFrom(OptionList other) {
      // Merging the default instance returns at once.
      if (other == OptionList.getDefaultInstance()) return this;
      if (!other.items.isEmpty()) {
        // An empty builder shares the other list and clears the bit, so the next add copies it
        // first.
        if (items.isEmpty()) {
          items = other.items;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureItemsIsMutable();
          items.addAll(other.items);
        }
      }
      this.j(this.h()
                       .c(other.unknownFields));
      return this;
    }

    @Override
    public Builder S(
        q9.e_2 input,
        q9.g_2 extensionRegistry)
        throws q9.k_2 {
      OptionList parsedMessage = null;
      try {
        parsedMessage = (OptionList) OptionList.PARSER.a(input, extensionRegistry);
      } catch (q9.k_2 e) {
        // The message taken from the exception is still merged in the finally block before the
        // exception propagates.
        parsedMessage = (OptionList) e.a();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    public int bitField0_;

    public List items = java.util.Collections.emptyList();
    /**
     * Copies items into a private ArrayList once, before the first change after sharing or
     * building.
     */
    public final void ensureItemsIsMutable() {
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        items = new ArrayList(items);
        bitField0_ |= 0x00000001;
       }
    }
  }

  static {
    // noInit leaves items unset until initFields assigns the empty list.
    defaultInstance = new OptionList(true);
    defaultInstance.initFields();
  }
}
