/*
 * Exposes one detected object's box, category details, id, filter flag, gender list and score
 * through getters alone.
 */
package com.branotra.koton.model;

import java.util.List;

public class VisualSearchResultModel {
    private String boundingBox;
    /**
     * Nothing in the class assigns these fields, so they stay null unless filled by reflection;
     * unboxing a null Integer, Boolean or Double getter result into a primitive throws
     * NullPointerException.
     */
    private Integer boundingBoxArea;
    private Integer categoryIndex;
    private String categoryName;
    private String categoryTitle;
    private Integer detectedObjectId;
    private Boolean filtered;
    private List<String> genders;
    private Double score;

    public String getBoundingBox() {
        return boundingBox;
    }

    public Integer getBoundingBoxArea() {
        return boundingBoxArea;
    }

    public Integer getCategoryIndex() {
        return categoryIndex;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public Integer getDetectedObjectId() {
        return detectedObjectId;
    }

    public Boolean getFiltered() {
        return filtered;
    }

    public List<String> getGenders() {
        return genders;
    }

    public Double getScore() {
        return score;
    }
}
