/*
 * Stand-in for the M2M SDK's local data store (its other version's Dagger graph; not in the tree):
 * the graph hands it to analytics and A/B tests, which keep nothing here.
 */
package com.nortafen.m2m.internal.data;

public class LocalData {
}
