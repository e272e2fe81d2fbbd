package com.dravelia.draveliaExperience;

// add any additional "compile time constants" here
public interface C {
    /**
     * Compile-time constants, so any branch guarded by one of these flags is compiled out.
     */
    boolean BA = false;
    boolean D = false;
    boolean STAGE = false;
}
