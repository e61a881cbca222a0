/*
 * Stand-in for the picture picker library's LocalMedia (PictureSelector 2.0.x API, not served
 * here): one picked file. The stand-in never compresses.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
