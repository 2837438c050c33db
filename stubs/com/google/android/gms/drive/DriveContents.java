// Stand-in for Google Drive's DriveContents: the open stream of a file of the app folder
// (reading), or of a staging file that DriveResourceClient.createFile moves in (writing).
package com.google.android.gms.drive;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    final File file;
    private final InputStream in;
    private final OutputStream out;

    DriveContents(File file, InputStream in, OutputStream out) {
        this.file = file;
        this.in = in;
        this.out = out;
    }

    public InputStream getInputStream() {
        return in;
    }

    /**
     * Null for contents opened for reading; the real DriveContents throws IllegalStateException
     * instead.
     */
    public OutputStream getOutputStream() {
        return out;
    }
}
