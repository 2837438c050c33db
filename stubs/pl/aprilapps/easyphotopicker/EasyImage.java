// Stand-in for EasyImage's pl.aprilapps.easyphotopicker.EasyImage: opens a camera-or-gallery
// chooser and copies the picked image into the app's cache for the callback.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    public interface Callbacks {
        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onImagePickerError(Throwable error, MediaSource source);

        void onCanceled(MediaSource source);
    }

    private static final int REQUEST_PICK = 7458;

    private EasyImage() {
    }

    public void openChooser(Activity activity) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, null);
        // The camera intent gets no output file, so a shot comes back only as the small "data"
        // bitmap, unlike EasyImage, which has the camera write a full-size photo to a file.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQUEST_PICK);
    }

    /**
     * Results of other requests are ignored. A gallery pick comes as a content Uri, a camera
     * shot without an output file as the "data" Bitmap extra.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_PICK) return;
        MediaSource source = data != null && data.getData() != null ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callbacks.onCanceled(source);
            return;
        }
        File folder = new File(activity.getCacheDir(), "EasyImage");
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (source == MediaSource.GALLERY) {
                    try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                } else {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, source);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    public static class Builder {
        /**
         * The context is ignored here; EasyImage's builder keeps it.
         */
        public Builder(Context context) {
        }

        /** CAMERA_AND_GALLERY is the one chooser the stand-in has. */
        public Builder setChooserType(ChooserType type) {
            return this;
        }

        public EasyImage build() {
            return new EasyImage();
        }
    }
}
