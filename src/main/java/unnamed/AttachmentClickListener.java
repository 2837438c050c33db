/*
 * Opens a stored customer attachment by way of a cache copy. The file under the app data directory
 * is copied into the cache's attachments folder under the same name. That copy is then passed to
 * Utils.openFile with the attachment's file type.
 */
package unnamed;

import android.view.View;

import com.bralanor.billingapp.activities.AttachmentsActivity;
import com.bralanor.billingapp.models.CustomerAttachment;
import com.bralanor.billingapp.utils.Utils;

import java.io.File;

/**
 * Tap on an attachment: copies it to the cache and, if the copy succeeds, opens the copy with a
 * viewer app.
 */
public class AttachmentClickListener implements View.OnClickListener {

    public CustomerAttachment attachment;

    public AttachmentClickListener(AttachmentsActivity.AttachmentsAdapter adapter, CustomerAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        AttachmentsActivity activity = (AttachmentsActivity) view.getContext();
        // A failed copy ends the tap here, so Utils.openFile is never called on a missing or stale
        // cache file.
        if (!activity.copyToCache(activity.getApplicationInfo().dataDir + "/data/attachments/" + attachment.getPath(), attachment.getPath())) return;
        Utils.openFile(activity, new File(new File(activity.getCacheDir(), "attachments"), attachment.getPath()), attachment.getFileType());
    }
}
