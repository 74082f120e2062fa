package com.fenbetia.wps;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** An authentication without a user name, as the location dialog builds when none is set, still serves as a key. */
public class WPSAuthenticationTest {
    @Test
    public void anAuthenticationWithoutAUserNameIsFoundInASet() {
        Set<WPSAuthentication> used = new HashSet<>();
        used.add(new WPSAuthentication(null, "coupons"));
        assertTrue(used.contains(new WPSAuthentication(null, "coupons")));
    }
}
