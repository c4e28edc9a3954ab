package com.talrera.module.base;

/**
 * Marks an activity or fragment that gets a model and presenter built for it.
 */
public interface BaseView {
}
