// Stand-in for Google Drive's DriveFile: a file of the local app folder.
package com.google.android.gms.drive;

import java.io.File;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    final File file;

    DriveFile(File file) {
        this.file = file;
    }
}
