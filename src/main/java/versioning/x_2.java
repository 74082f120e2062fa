package versioning;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public interface x_2 {
    KotlinType a(ProtoBuf.Type proto, String flexibleId, SimpleType lowerBound, SimpleType upperBound);

    public static final class a_2 implements x_2 {
        /**
         * Every call to a throws, so INSTANCE fits only where an x_2 must be supplied but a is
         * never invoked.
         */
        public static final x_2.a_2 INSTANCE = new x_2.a_2();

        @Override
        public KotlinType a(ProtoBuf.Type proto, String flexibleId, SimpleType lowerBound, SimpleType upperBound) {
            throw new IllegalArgumentException("This method should not be used.");
        }
    }
}
