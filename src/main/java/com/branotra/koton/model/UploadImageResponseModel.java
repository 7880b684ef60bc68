/*
 * Holds an image-upload reply: lists of face and result entries, the stored filename, the image
 * ratio and a success value, all read-only through getters.
 */
package com.branotra.koton.model;

import java.util.List;

public class UploadImageResponseModel {
    private List<VisualSearchResultModel> faces;
    private List<VisualSearchResultModel> results;
    private String filename;
    private Double imageRatio;
    /**
     * An int rather than a boolean; it is zero when absent.
     */
    private int success;

    public List<VisualSearchResultModel> getFaces() {
        return faces;
    }

    public String getFilename() {
        return filename;
    }

    public Double getImageRatio() {
        return imageRatio;
    }

    public List<VisualSearchResultModel> getResults() {
        return results;
    }

    public int getSuccess() {
        return success;
    }
}
