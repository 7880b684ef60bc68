/*
 * Holds a file name and a bounding-box string, both set together in the constructor and returned
 * as given. The bounding box stays an unparsed string here.
 */
package com.branotra.koton.events;

public class VisualSearchEvent {
    private String filename;
    private String boundingBox;

    public VisualSearchEvent(String filename, String boundingBox) {
        this.filename = filename;
        this.boundingBox = boundingBox;
    }

    public String getFilename() {
        return filename;
    }

    public String getBoundingBox() {
        return boundingBox;
    }
}
