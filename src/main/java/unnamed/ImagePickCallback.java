/*
 * EasyImage callback for the customer picture.
 */
package unnamed;

import android.net.Uri;

import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * The picked customer picture goes to the square crop, whose result comes back to the activity
 * under UCrop.REQUEST_CROP.
 */
public class ImagePickCallback implements EasyImage.Callbacks {

    public AddCustomerActivity activity;

    public ImagePickCallback(AddCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
        // The current millis in the name gives each crop its own cache file, cropped_<millis>.png.
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png"));
        // Only the first picked file is cropped; any others are ignored.
        UCrop.of(Uri.fromFile(imageFiles[0].getFile()), destination).start(activity);
    }

    @Override
    public void onImagePickerError(Throwable error, MediaSource source) {
        // Errors are only printed; nothing is shown to the user and no crop starts.
        error.printStackTrace();
    }

    /**
     * A cancel leaves the current picture as it was.
     */
    @Override
    public void onCanceled(MediaSource source) {
    }
}
