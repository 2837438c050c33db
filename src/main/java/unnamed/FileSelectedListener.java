/*
 * Storage chooser callback that imports a file as a customer attachment. The name and extension
 * are split off and the file is copied in under a random UUID name. A row is then inserted for
 * activity.customerId and the list reloads.
 */
package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.activities.AttachmentsActivity;
import com.bralanor.billingapp.models.CustomerAttachment;
import com.codekidlabs.storagechooser.StorageChooser;

import java.io.File;
import java.util.UUID;

/**
 * A file picked in the storage chooser is copied into the attachments folder under a new unique
 * name and, if the copy succeeds, stored as an attachment of the customer.
 */
public class FileSelectedListener implements StorageChooser.OnSelectListener {

    public AttachmentsActivity activity;

    public FileSelectedListener(AttachmentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String path) {
        String fileName = new File(path).getName();
        // Takes the text after the last dot: "bill.final.pdf" gives "pdf". A name with no dot
        // gives lastIndexOf -1, so the whole name is used.
        String fileType = fileName.substring(fileName.lastIndexOf('.') + 1);
        // The random name keeps repeated picks of the same file from overwriting each other, e.g.
        // <uuid>.pdf.
        String storedName = UUID.randomUUID() + "." + fileType;
        if (!activity.copyToAttachments(path, storedName)) return;
        // The row is written only after a successful copy. It keeps the original name for display
        // and storedName for the file on disk.
        AppController.getInstance().getDaoSession().getCustomerAttachmentDao()
                .insert(new CustomerAttachment(null, activity.customerId, fileName, fileType, storedName));
        activity.loadAttachments();
    }
}
