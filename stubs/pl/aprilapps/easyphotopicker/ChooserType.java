// Stand-in for EasyImage's pl.aprilapps.easyphotopicker.ChooserType: the sources the chooser offers.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
