/*
 * A Runnable that calls conditionRun only after add has been called as often as the target count
 * given to the constructor, or after fill. Each firing resets the count. For example, with a
 * target of 2, add then run does nothing, and a second add then run fires and sets the count back
 * to 0.
 */
package com.talrera.util;

public abstract class ConditionRunner implements Runnable {

        private final int mTarget;
        private int mCondition;

        public ConditionRunner(int condition) {
            mTarget = condition;
            mCondition = 0;
        }

        public synchronized ConditionRunner add() {
            mCondition++;
            return this;
        }

        public ConditionRunner fill() {
            mCondition = mTarget;
            return this;
        }

        @Override
        public void run() {
            boolean fire;
            synchronized (this) {
                // The check and the reset happen under the lock, but conditionRun runs outside it.
                fire = mCondition >= mTarget;
                if (fire){
                    mCondition = 0;
                }
            }
            if (fire){
                conditionRun();
            }
        }

        public abstract void conditionRun();
}
