/*
 * Delayed delete step for AttachmentsActivity.
 */
package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.activities.AttachmentsActivity;
import com.bralanor.billingapp.models.CustomerAttachment;

/**
 * Runs when the undo time of a swiped attachment is over: deletes its row and its file.
 */
public class RemoveAttachmentTask implements Runnable {

    public AttachmentsActivity activity;
    public CustomerAttachment attachment;

    public RemoveAttachmentTask(AttachmentsActivity activity, CustomerAttachment attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        // The database row goes first, then the file named by getPath is removed through
        // deleteAttachmentFile.
        AppController.getInstance().getDaoSession().getCustomerAttachmentDao().delete(attachment);
        activity.deleteAttachmentFile(attachment.getPath());
    }
}
