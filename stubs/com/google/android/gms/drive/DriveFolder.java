// Stand-in for Google Drive's DriveFolder: a folder on this machine (the local app folder).
package com.google.android.gms.drive;

import java.io.File;

public class DriveFolder {
    final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }
}
