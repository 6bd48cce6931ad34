// Plain stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker), which no registry
// serves: what EasyImage.handleActivityResult reports. The type is the one given to the chooser.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public abstract void onCanceled(EasyImage.ImageSource source, int type);
}
