package com.nortafen.m2m.internal.data;

/**
 * Build-wide switches of the M2M SDK.
 */
public final class M2mConstants {
    /** Links opened for the publisher join their target's existing task instead of clearing it. */
    public static final boolean CLEAR_TASK = false;

    private M2mConstants() {
    }
}
