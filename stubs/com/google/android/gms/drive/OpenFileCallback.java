// Stand-in for Google Drive's OpenFileCallback: what DriveResourceClient.openFile reports to.
package com.google.android.gms.drive;

public abstract class OpenFileCallback {
    public abstract void onProgress(long bytesDownloaded, long bytesExpected);

    public abstract void onContents(DriveContents contents);

    public abstract void onError(Exception e);
}
