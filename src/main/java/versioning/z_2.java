package versioning;

public final class z_2 implements v_2 {
    /**
     * Stateless shared instance whose a always returns true.
     */
    public static final z_2 INSTANCE = new z_2();

    @Override
    public Boolean a() {
        return true;
    }
}
