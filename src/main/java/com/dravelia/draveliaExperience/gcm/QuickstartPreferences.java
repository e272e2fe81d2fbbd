/*
 * Defines two shared string constants, one for a sent-token flag and one for registration
 * completion.
 */
package com.dravelia.draveliaExperience.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
