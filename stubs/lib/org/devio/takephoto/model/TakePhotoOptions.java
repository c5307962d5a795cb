/*
 * Stand-in for the TakePhoto library (not served): camera and gallery are the system apps.
 * TakePhotoOptions: whether the library's own gallery is wanted (this stand-in always uses the
 * system's).
 */
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
