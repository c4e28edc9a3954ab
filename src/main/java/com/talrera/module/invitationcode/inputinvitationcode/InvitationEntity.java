package com.talrera.module.invitationcode.inputinvitationcode;

import java.io.Serializable;

/**
 * Whether the user has already entered an invitation code.
 */
public class InvitationEntity implements Serializable {

    public Boolean invitation;
}
