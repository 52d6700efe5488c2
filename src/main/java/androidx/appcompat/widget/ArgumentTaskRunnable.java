/*
 * Carries a task number, a target and one extra argument into a Runnable. Only task 9 is handled,
 * opening the fragment's configuration on the thread that runs it; any other number makes run()
 * return without effect.
 */
package androidx.appcompat.widget;

import home.DomainFragment;

/** Runs a task picked by taskType on two objects, in the shape of TaskRunnable. */
public final class ArgumentTaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object argument;

    public ArgumentTaskRunnable(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 9:
                // The domain config JSON fetched by TaskRunnable's task 8.
                ((DomainFragment) this.target).openConfig((String) this.argument);
                return;
        }
    }
}
