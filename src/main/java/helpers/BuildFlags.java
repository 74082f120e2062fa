package helpers;

/**
 * Build-time switches. ENABLED is true only in debug builds: the blocks it guards (the main
 * screen's onCreate reads it) are left out of this, the release, build.
 */
public final class BuildFlags {
    public static final Boolean ENABLED = Boolean.FALSE;

    private BuildFlags() {
    }
}
