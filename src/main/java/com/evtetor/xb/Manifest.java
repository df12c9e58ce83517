/*
 * Exposes permission name strings as constants in the nested permission class, so callers avoid
 * repeating the literals.
 */
package com.evtetor.xb;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evtetor.xb.permission.C2D_MESSAGE";
        public static final String MESSAGE="com.evtetor.xb.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE="com.evtetor.xb.permission.MIPUSH_RECEIVE";
    }
}
