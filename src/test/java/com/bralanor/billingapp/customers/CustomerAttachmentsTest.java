package com.bralanor.billingapp.customers;

import static com.bralanor.billingapp.customers.Ledger.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AttachmentsActivity;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Job 9: pick a file for a customer, open it, swipe it away with and without UNDO. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAttachmentsTest {

    private static void pick(AttachmentsActivity a, String name) {
        a.fab.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView files = (ListView) shadowOf(chooser).getView();
        for (int i = 0; i < files.getCount(); i++) {
            if (name.equals(files.getItemAtPosition(i))) {
                shadowOf(files).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView.ViewHolder row(AttachmentsActivity a, int i) {
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 1000, 3000);
        return a.recyclerView.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void attachments() throws Exception {
        firstRun();
        Customer c = customer("Ravi", 0);
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        Files.write(new File(storage, "bill.pdf").toPath(), "PDF-1".getBytes());
        Files.write(new File(storage, "notes.txt").toPath(), "hello".getBytes());
        Files.write(new File(storage, "song.xyz").toPath(), "x".getBytes());
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AttachmentsActivity a = Robolectric.buildActivity(AttachmentsActivity.class,
                new Intent().putExtra("customerId", c.getCustomerId())).setup().get();

        pick(a, "bill.pdf");
        pick(a, "notes.txt");
        pick(a, "song.xyz"); // not offered by the chooser
        assertEquals(2, db().getCustomerAttachmentDao().count());
        CustomerAttachment bill = db().getCustomerAttachmentDao().loadAll().get(0);
        File stored = new File(a.getApplicationInfo().dataDir + "/data/attachments/" + bill.getPath());
        assertEquals("PDF-1", new String(Files.readAllBytes(stored.toPath())));
        RecyclerView.ViewHolder first = row(a, 0);
        assertEquals("bill.pdf", ((TextView) first.itemView.findViewById(R.id.tvFileName)).getText().toString());
        assertEquals(R.drawable.pdf, shadowOf(((ImageView) first.itemView.findViewById(R.id.ivFileType))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.txt, shadowOf(((ImageView) row(a, 1).itemView.findViewById(R.id.ivFileType))
                .getDrawable()).getCreatedFromResId());

        first.itemView.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        try (InputStream in = a.getContentResolver().openInputStream(view.getData())) {
            assertEquals("PDF-1", new String(in.readAllBytes()));
        }

        // Swipe and UNDO: the row comes back and stays after 4 s.
        a.onSwiped(first, ItemTouchHelper.LEFT, 0);
        assertEquals(1, a.adapter.getItemCount());
        ShadowLooper.idleMainLooper();
        withText(a.getWindow().getDecorView(), "UNDO").performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, a.adapter.getItemCount());
        assertEquals(2, db().getCustomerAttachmentDao().count());
        assertTrue(stored.exists());

        // Swipe without UNDO: after 4 s the row and its file are gone.
        a.onSwiped(row(a, 0), ItemTouchHelper.LEFT, 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(stored.exists());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(stored.exists());
        assertEquals(1, db().getCustomerAttachmentDao().count());
        assertEquals("notes.txt", db().getCustomerAttachmentDao().loadAll().get(0).getTitle());
    }
}
