/*
 * Undoes the swipe-removal of a customer attachment. The removal itself is a RemoveAttachmentTask
 * posted with a delay on the given handler. This listener holds that task together with the row's
 * former position.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.bralanor.billingapp.activities.AttachmentsActivity;
import com.bralanor.billingapp.models.CustomerAttachment;

/**
 * UNDO on the snackbar: cancels the pending removal and puts the row back at its place.
 */
public class UndoRemoveListener implements View.OnClickListener {

    public AttachmentsActivity activity;
    public CustomerAttachment attachment;
    /**
     * The adapter position where the row sat before the swipe.
     */
    public int index;
    public Handler handler;
    public RemoveAttachmentTask task;

    public UndoRemoveListener(AttachmentsActivity activity, CustomerAttachment attachment, int index, Handler handler, RemoveAttachmentTask task) {
        this.activity = activity;
        this.attachment = attachment;
        this.index = index;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The task is cancelled before the row goes back, so the delayed removal cannot run after
        // the undo.
        handler.removeCallbacks(task);
        activity.adapter.insertAttachment(attachment, index);
    }
}
