/*
 * Stand-in for the M2M SDK's debug helper (its other version's Dagger graph; not in the tree): the
 * graph hands it to the analytics provider, which sends nothing.
 */
package com.nortafen.m2m.internal.util;

public class DebugUtils {
}
