package com.talrera.module.kefu;

import java.io.Serializable;

/**
 * The customer service robot's greeting; the app does not read its content.
 */
public class GreetingBean implements Serializable {
}
