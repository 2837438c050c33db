// Stand-in for Google Drive's app folder: a folder of real files under the app's files dir
// (drive-appfolder). Queries look at each file's own content; contents open as file streams.
// A new file takes its title as file name, so a file of the same title is replaced.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DriveResourceClient {
    private final File appFolder;
    private final File staging;

    DriveResourceClient(Context context) {
        appFolder = new File(context.getFilesDir(), "drive-appfolder");
        staging = new File(context.getFilesDir(), "drive-staging");
    }

    public Task<DriveFolder> getAppFolder() {
        if (!appFolder.isDirectory() && !appFolder.mkdirs()) {
            return Tasks.forException(new IOException("Cannot create " + appFolder));
        }
        return Tasks.forResult(new DriveFolder(appFolder));
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        List<Metadata> found = new ArrayList<>();
        File[] children = folder.dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders never match here, whereas the real query can also return folders.
                if (child.isFile()) {
                    Metadata metadata = new Metadata(child);
                    if (query.matches(metadata)) {
                        found.add(metadata);
                    }
                }
            }
        }
        return Tasks.forResult(new MetadataBuffer(found));
    }

    /** Opens the file for reading; the whole file is local, so progress is reported as complete. */
    public void openFile(DriveFile file, int mode, OpenFileCallback callback) {
        // The mode is ignored and everything runs before openFile returns, on the caller's thread,
        // whereas the real openFile returns a task and calls back later.
        InputStream in;
        try {
            in = new FileInputStream(file.file);
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onProgress(file.file.length(), file.file.length());
        callback.onContents(new DriveContents(file.file, in, null));
    }

    /** New contents are written to a file in drive-staging until createFile moves them in. */
    public Task<DriveContents> createContents() {
        try {
            if (!staging.isDirectory() && !staging.mkdirs()) {
                throw new IOException("Cannot create " + staging);
            }
            File temp = File.createTempFile("contents", null, staging);
            return Tasks.forResult(new DriveContents(temp, null, new FileOutputStream(temp)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        File target = new File(parent.dir, changeSet.title);
        try {
            contents.getOutputStream().close();
            if (!contents.file.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DriveFile(target));
    }
}
