package com.talrera.util;

/**
 * Runs onTick once, when the last of count runnables from createRunnable has run.
 */
public abstract class Ticker {
    private int remaining;

    public Ticker(int count) {
        remaining = count;
    }

    public abstract void onTick();

    public Runnable createRunnable() {
        return () -> {
            if (--remaining == 0) onTick();
        };
    }
}
