/*
 * Tells the Kotlin reflection deserializer that enum entries may be synthesized:
 * canSynthesizeEnumEntries returns true on every call and keeps no state, so one shared INSTANCE
 * serves every caller.
 */
package versioning;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.EnumEntriesDeserializationSupport;

public final class DefaultEnumEntriesDeserializationSupport implements EnumEntriesDeserializationSupport {
    /**
     * Stateless shared instance whose canSynthesizeEnumEntries always returns true.
     */
    public static final DefaultEnumEntriesDeserializationSupport INSTANCE = new DefaultEnumEntriesDeserializationSupport();

    @Override
    public Boolean canSynthesizeEnumEntries() {
        return true;
    }
}
