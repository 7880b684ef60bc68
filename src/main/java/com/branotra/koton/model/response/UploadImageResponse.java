/*
 * Image upload reply holding the parsed result model plus the picture's width and height. The
 * client fills in the width and height after parsing, as it does with the inherited UUID.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.UploadImageResponseModel;

public class UploadImageResponse extends BaseResponse {

    private UploadImageResponseModel uploadImageResponse;
    /**
     * Size of the sent picture, set by the client after parsing.
     */
    private int imageWidth;
    /**
     * Like imageWidth, reads 0 until its setter is called.
     */
    private int imageHeight;

    public UploadImageResponseModel getUploadImageResponse() {
        return uploadImageResponse;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
