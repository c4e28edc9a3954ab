package com.talrera.module.kefu;

/**
 * State of the customer-service chat shared across screens.
 */
public class KefuContext {

    /** Set once the chat account has logged out, so the agent session is over. */
    public static boolean StaffClosed = false;
}
