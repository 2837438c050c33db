/*
 * Lists one customer's stored attachments, lets the user pick a new file from device storage once
 * write-storage permission is held, and copies or deletes attachment files in app-private folders.
 * onResume reloads the list from the CustomerAttachment DAO, filtered by the customerId intent
 * extra, and shows an empty-state image when nothing is found. The activity's attachments field
 * and its adapter share one list object, so adapter inserts and removals change the activity's
 * data directly. A left swipe removes the row at once, schedules a RemoveAttachmentTask 4 seconds
 * later, and offers an undo snackbar that is given that handler, task and index.
 */
package com.bralanor.billingapp.activities;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.CustomerAttachment;
import com.bralanor.billingapp.models.CustomerAttachmentDao;
import com.bralanor.billingapp.utilities.RecyclerAttachmentTouchHelper;
import com.bralanor.billingapp.utils.PermissionListener;
import com.bralanor.billingapp.utils.Utils;
import com.codekidlabs.storagechooser.StorageChooser;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileSelectedListener;
import unnamed.RemoveAttachmentTask;
import unnamed.UndoRemoveListener;
import unnamed.AttachmentClickListener;

public class AttachmentsActivity extends BaseActivity implements
        RecyclerAttachmentTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Read from the "customerId" intent extra; 0 when the extra is absent, in which case the query
     * matches only attachments stored with customer id 0.
     */
    public long customerId;
    public RecyclerView recyclerView;
    public ImageView noDataImage;
    public FloatingActionButton fab;
    /**
     * Extensions handed to the storage chooser's customFilter to limit which files it offers.
     */
    public ArrayList<String> fileTypes;
    public AttachmentsAdapter adapter;
    public List<CustomerAttachment> attachments;
    /**
     * Stored only when a permission request is actually made, so onRequestPermissionsResult has
     * someone to call back.
     */
    public PermissionListener permissionListener;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attachments);
        setToolbarTitle(getString(R.string.customer_attachments));

        customerId = getIntent().getLongExtra("customerId", 0);
        recyclerView = findViewById(R.id.rvGeneral);
        noDataImage = findViewById(R.id.ivNoData);
        fab = findViewById(R.id.fab);

        fileTypes = new ArrayList<>();
        fileTypes.add("pdf");
        fileTypes.add("jpg");
        fileTypes.add("png");
        fileTypes.add("doc");
        fileTypes.add("exe");
        fileTypes.add("fla");
        fileTypes.add("csv");
        fileTypes.add("wma");
        fileTypes.add("mp4");
        fileTypes.add("mp3");
        fileTypes.add("amr");
        fileTypes.add("wav");
        fileTypes.add("ogg");
        fileTypes.add("txt");
        fileTypes.add("zip");
        fileTypes.add("xls");
        fileTypes.add("ppt");
        fileTypes.add("txt");
        fileTypes.add("rtf");

        // If permission is already held the listener runs immediately and the chooser opens;
        // otherwise it opens only after the system dialog reports a grant.
        fab.setOnClickListener(v -> requestStoragePermission(isPermissionGranted -> {
            if (isPermissionGranted) showStorageChooser();
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Received permission result for storage permission.
        boolean isGranted = requestCode == 1234
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // Check if the only required permission has been granted
        if (isGranted) {
            // Only the grant path notifies; a denial or a different request code leaves the stored
            // listener uncalled, so the FAB tap simply ends.
            if (permissionListener != null) permissionListener.onPermissionResult(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request code 1234 here must match the code checked in onRequestPermissionsResult, or a grant
     * would never reach the listener.
     */
    public final void requestStoragePermission(PermissionListener listener) {
        String[] storagePermission = new String[]{permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionChecker.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            permissionListener = listener;
            ActivityCompat.requestPermissions(this, storagePermission, 1234);
        } else {
            // All required permissions are granted
            listener.onPermissionResult(true);
        }
    }

    /**
     * Opens a file-mode chooser with a memory bar and custom paths allowed, showing only the
     * fileTypes extensions; the chosen file goes to a FileSelectedListener built with this
     * activity.
     */
    public final void showStorageChooser() {

        StorageChooser chooser = new StorageChooser.Builder()
                .withActivity(AttachmentsActivity.this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType("file")
                .customFilter(fileTypes)
                .build();
        chooser.show();

// Get the path when a file has been selected
        chooser.setOnSelectListener(new FileSelectedListener(this));
    }

    /**
     * Reloading on every resume makes the list reflect database changes made while this screen was
     * in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAttachments();
    }

    /**
     * Copies into dataDir/data/attachments/newFileName, replacing any file of that name. Returns
     * false if the folder cannot be created (nothing is copied) or the copy fails with an
     * IOException (logged; the target may hold part of the file).
     */
    public boolean copyToAttachments(String sourcePath, String newFileName) {

        File storage = new File(getApplicationInfo().dataDir + "/data/attachments");
        // Uses the folder if it already exists, otherwise creates it together with any missing
        // parent folders; on failure success stays false and no file is opened.
        boolean success = storage.exists() || storage.mkdirs();

        if (success) {
            File newFile = new File(storage.getPath() + "/" + newFileName);

            FileOutputStream fos = null;
            FileInputStream fs = null;
            try {
                fos = new FileOutputStream(newFile);
                int read = 0;
                byte[] buffer = new byte[1024];
                File oldFile = new File(sourcePath);
                fs = new FileInputStream(oldFile);
                // Copies in 1024-byte chunks until read signals end of stream; a 2500-byte source,
                // for example, is written as 1024, 1024 and 452 bytes.
                while ((read = fs.read(buffer)) > 0) {
                    fos.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Crashlytics.logException(e);
                success = false;
            } finally {
                // Errors while closing are only printed and leave success unchanged, so a true
                // result depends solely on the open-and-copy steps.
                try {
                    if (fs!=null)
                    fs.close();
                    if (fos!=null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Same chunked copy as copyToAttachments, but into an "attachments" folder under the cache
     * directory; returns false when that folder cannot be made or the copy throws.
     */
    public boolean copyToCache(String sourcePath, String newFileName) {
        File attachmentCache = new File(getCacheDir(), "attachments");
        File newFile = new File(attachmentCache, newFileName);
        boolean success = attachmentCache.exists() || attachmentCache.mkdir();

        FileOutputStream fos = null;
        FileInputStream fs = null;
        if (success) {
            try {
                fos = new FileOutputStream(newFile);
                int read = 0;
                byte[] buffer = new byte[1024];
                File oldFile = new File(sourcePath);
                fs = new FileInputStream(oldFile);
                while ((read = fs.read(buffer)) > 0) {
                    fos.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Crashlytics.logException(e);
                success = false;
            } finally {
                try {
                    if (fs!=null)
                    fs.close();
                    if (fos!=null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Returns true only when the named file existed in the attachments folder and was deleted; a
     * missing file gives false, and the folder is created if absent.
     */
    public boolean deleteAttachmentFile(String fileName) {
        File attachments = new File(getApplicationInfo().dataDir + "/data/attachments");
        boolean success = attachments.exists() || attachments.mkdirs();

        if (success) {
            File selectedFile = new File(attachments.getPath() + "/" + fileName);
            if (selectedFile.exists()) {
                return selectedFile.delete();
            }
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof AttachmentsAdapter.MyViewHolder) {
            // get the removed item name to display it in snack bar
            String name = attachments.get(viewHolder.getAdapterPosition()).getTitle();
            final CustomerAttachment attachment = attachments.get(viewHolder.getAdapterPosition());
            // backup of removed item for undo purpose
            final int deletedIndex = viewHolder.getAdapterPosition();
            // remove the item from recycler view
            adapter.removeAttachment(viewHolder.getAdapterPosition());

            // Deletion is deferred by 4000 ms on a Handler bound to the calling thread's looper,
            // leaving the snackbar time for undo.
            RemoveAttachmentTask task = new RemoveAttachmentTask(this, attachment);
            Handler handler = new Handler();
            handler.postDelayed(task, 4000);

            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.rlRoot), name + " removed from attachments!",
                            Snackbar.LENGTH_LONG);
            // The undo listener receives the original index, the handler and the pending task, so
            // it has what it needs to restore the row at its old place.
            snackbar.setAction("UNDO", new UndoRemoveListener(this, attachment, deletedIndex, handler, task));
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Each call re-queries the DAO and builds a fresh layout manager and adapter, so no state from
     * a previous adapter carries over.
     */
    public final void loadAttachments() {

        attachments = AppController.getInstance().getDaoSession().getCustomerAttachmentDao()
                .queryBuilder().where(CustomerAttachmentDao.Properties.CustomerId
                        .eq(customerId)).list();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (attachments != null && !attachments.isEmpty()) {
            noDataImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new AttachmentsAdapter(attachments);
            recyclerView.setAdapter(adapter);

            // No drag directions (0) and only left swipes are enabled; swipes are reported to this
            // activity's onSwiped.
            RecyclerAttachmentTouchHelper itemTouchHelperCallback =
                    new RecyclerAttachmentTouchHelper(0, ItemTouchHelper.LEFT, this);
            // The previous helper is detached, so only one handles swipes after each reload.
            if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds a reference to the same list the activity loaded, so getItemCount and binding see
     * every change made through insertAttachment and removeAttachment.
     */
    public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.MyViewHolder> {

        public List<CustomerAttachment> attachments;

        public AttachmentsAdapter(List<CustomerAttachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_attachment, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            final CustomerAttachment attachment = attachments.get(position);
            // Only the row bound at position 0 gets the left_right_left animation, and it is
            // applied again whenever that position is rebound.
            if (position == 0) {
                Animation animation = AnimationUtils.loadAnimation(AttachmentsActivity.this,
                        R.anim.left_right_left);
                holder.foregroundView.setAnimation(animation);
            }
            holder.fileNameView.setText(attachment.getTitle());

            int iconId = Utils.getDrawableResId(AttachmentsActivity.this, attachment.getFileType());

            // A resource id of 0 or less from Utils.getDrawableResId means no icon was found for
            // the file type, so the generic file drawable is shown.
            if (iconId > 0) {
                holder.fileTypeIcon.setImageResource(iconId);
            } else {
                holder.fileTypeIcon.setImageResource(R.drawable.file);
            }
            // The click listener gets this adapter and the bound attachment.
            holder.itemView.setOnClickListener(new AttachmentClickListener(this, attachment));
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        /**
         * Add and Show the attachment back to its position after undo the remove option <br>
         * Update the list and then inform the adapter about the action
         */
        public void insertAttachment(CustomerAttachment attachment, int position) {
            // Writes to the activity's list, which is the adapter's list too, so the count is
            // already one higher when notifyItemInserted runs.
            AttachmentsActivity.this.attachments.add(position, attachment);
            // notify item added by position
            notifyItemInserted(position);
        }

        /**
         * Remove the attachment from current position from the list and notify the adapter about
         * the removal to update the state. <br>
         */
        public void removeAttachment(int position) {
            // The list must shrink before notifyItemRemoved, because the animation then reads
            // getItemCount and expects it one lower.
            AttachmentsActivity.this.attachments.remove(position);
            // notify item removed by position to perform recycler view delete animations
            notifyItemRemoved(position);
        }

        /**
         * Looks up the icon, file name and foreground views once per inflated row so binding does
         * not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView fileTypeIcon;
            public TextView fileNameView;
            public View foregroundView;

            public MyViewHolder(View itemView) {
                super(itemView);
                fileTypeIcon = itemView.findViewById(R.id.ivFileType);
                fileNameView = itemView.findViewById(R.id.tvFileName);
                foregroundView = itemView.findViewById(R.id.view_foreground);
            }
        }
    }
}
