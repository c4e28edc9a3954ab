/*
 * Runs a subclass's doWork on the shared TaskExecutor instead of the calling thread; execute is
 * final, so subclasses only supply doWork.
 */
package com.zalmevik.hitvgame.sdk.service;

public abstract class BackgroundTask {
    public final void execute() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doWork();
            }
        });
    }

    protected abstract void doWork();
}
