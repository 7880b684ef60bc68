/*
 * Read-only delivery mode with code, name, cost and several label strings, plus a list of
 * DeliveryOptionItem choices; the class has no setters or constructor arguments.
 */
package com.branotra.koton.model;

import java.util.List;

public class DeliveryModeItem {

    private boolean selected;
    private String code;
    private String name;
    private String descriptionText;
    /**
     * Cost is kept as text, so any arithmetic needs the caller to parse it.
     */
    private String cost;
    private String descriptionLabel;
    private String footerLabel;
    private String headerLabel;
    private String payAtDoorErrorLabel;
    /**
     * Returned as stored, and null when no options were filled in.
     */
    private List<DeliveryOptionItem> options;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCost() {
        return cost;
    }

    public String getDescriptionLabel() {
        return descriptionLabel;
    }

    public String getFooterLabel() {
        return footerLabel;
    }

    public String getHeaderLabel() {
        return headerLabel;
    }

    public String getPayAtDoorErrorLabel() {
        return payAtDoorErrorLabel;
    }

    public List<DeliveryOptionItem> getOptions() {
        return options;
    }

    public boolean isSelected() {
        return selected;
    }
}
