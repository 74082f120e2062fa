package versioning;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public interface FlexibleTypeDeserializer {
    KotlinType create(ProtoBuf.Type proto, String flexibleId, SimpleType lowerBound, SimpleType upperBound);

    public static final class ThrowException implements FlexibleTypeDeserializer {
        /**
         * Every call to create throws, so INSTANCE fits only where a FlexibleTypeDeserializer must be
         * supplied but create is never invoked.
         */
        public static final FlexibleTypeDeserializer.ThrowException INSTANCE = new FlexibleTypeDeserializer.ThrowException();

        @Override
        public KotlinType create(ProtoBuf.Type proto, String flexibleId, SimpleType lowerBound, SimpleType upperBound) {
            throw new IllegalArgumentException("This method should not be used.");
        }
    }
}
