/*
 * Holds two permission name strings as constants, each made of the application package name,
 * ".permission." and a suffix.
 */
package com.dravelia.draveliaExperience;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dravelia.draveliaExperience.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.dravelia.draveliaExperience.permission.MAPS_RECEIVE";
    }
}
