// Stand-in for Google Drive's Metadata of a file of the local app folder. The MIME type is judged
// from the file's first bytes: a SQLite database starts with "SQLite format 3\0".
package com.google.android.gms.drive;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

public class Metadata {
    private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);

    private final File file;
    private final String mimeType;

    Metadata(File file) {
        this.file = file;
        this.mimeType = mimeTypeOf(file);
    }

    public DriveId getDriveId() {
        return new DriveId(file.getAbsolutePath());
    }

    public String getMimeType() {
        return mimeType;
    }

    public Date getModifiedDate() {
        return new Date(file.lastModified());
    }

    private static String mimeTypeOf(File file) {
        byte[] head = new byte[SQLITE_HEADER.length];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(head);
            if (Arrays.equals(head, SQLITE_HEADER)) {
                return "application/x-sqlite3";
            }
        } catch (IOException e) {
            // shorter than the header, or unreadable: no known type
        }
        // Every file that is not SQLite gets this type, unlike Drive, which returns the MIME type
        // the file was created with.
        return "application/octet-stream";
    }
}
