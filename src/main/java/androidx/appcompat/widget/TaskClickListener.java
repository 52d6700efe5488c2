/*
 * Handles the update dialog's button click: task 5 unwraps the nested task chain to reach the
 * DomainFragment and opens its stored update URL with an ACTION_VIEW intent through the fragment's
 * activity. Other task numbers do nothing.
 */
package androidx.appcompat.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.TaskRunnable;

import home.DomainFragment;

/** A click listener that runs a task picked by taskType, in the shape of TaskRunnable. */
public final class TaskClickListener implements View.OnClickListener {
    public final int taskType;
    public final Object target;

    public TaskClickListener(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.taskType) {
            case 5: {
                // The update dialog's button: target is task 7, whose target is task 8, whose
                // target is the DomainFragment. The dialog stays open.
                DomainFragment domainFragment = (DomainFragment) ((TaskRunnable) ((TaskRunnable) this.target).target).target;
                // The URL is read at click time, not when the dialog was built, so a later run of
                // task 8 that changes updateUrl also changes where this click goes.
                domainFragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(domainFragment.updateUrl)));
                return;
            }
        }
    }
}
