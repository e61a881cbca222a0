/*
 * Stand-in for the picture picker library's PictureMimeType (PictureSelector 2.0.x API, not served
 * here): only the image type that the app asks for.
 */
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
