/*
 * Keeps the names of two permissions as string constants: a platform permission and one scoped to
 * this package for push messages.
 */
package com.ralbefen.stu;

public final class Manifest {

    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String JPUSH_MESSAGE = "com.ralbefen.stu.permission.JPUSH_MESSAGE";
    }
}
