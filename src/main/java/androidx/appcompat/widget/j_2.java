package androidx.appcompat.widget;

import home.DomainFragment;

/** Runs a task picked by taskType on two objects, in the shape of TaskRunnable. */
public final class j_2 implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object argument;

    public j_2(int i, Object obj, Object obj2) {
        this.taskType = i;
        this.target = obj;
        this.argument = obj2;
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
