package versioning;

import G9.d0_2;

public interface x_2 {
    G9.S_2 a(j9.q_2 proto, String flexibleId, d0_2 lowerBound, d0_2 upperBound);

    public static final class a_2 implements x_2 {
        /**
         * Every call to a throws, so INSTANCE fits only where an x_2 must be supplied but a is
         * never invoked.
         */
        public static final x_2.a_2 INSTANCE = new x_2.a_2();

        @Override
        public G9.S_2 a(j9.q_2 proto, String flexibleId, d0_2 lowerBound, d0_2 upperBound) {
            throw new IllegalArgumentException("This method should not be used.");
        }
    }
}
