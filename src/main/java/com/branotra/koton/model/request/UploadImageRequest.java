/*
 * Pairs an image string with an autoDetect flag, both fixed at construction.
 */
package com.branotra.koton.model.request;

public class UploadImageRequest {
    private String imageFileBase64;
    private boolean autoDetect;

    public UploadImageRequest(String imageFileBase64, boolean autoDetect) {
        this.imageFileBase64 = imageFileBase64;
        this.autoDetect = autoDetect;
    }
}
