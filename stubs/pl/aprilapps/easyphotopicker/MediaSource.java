// Stand-in for EasyImage's pl.aprilapps.easyphotopicker.MediaSource: where a picked image came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    /**
     * Fewer values than EasyImage's.
     */
    GALLERY, CAMERA_IMAGE
}
