/*
 * Serializable holder for recruit share data: the student count, the doll count and the share URL.
 */
package com.talrera.module.mentorship;

import java.io.Serializable;

public class RecruitShare implements Serializable{
    public int studentsNumber;
    public int dollNumber;
    public String shareUrl;
}
