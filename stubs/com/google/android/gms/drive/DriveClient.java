// Stand-in for Google Drive's DriveClient: the app only keeps it and checks it is set.
package com.google.android.gms.drive;

public class DriveClient {
    DriveClient() {
    }
}
