/*
 * Read-only delivery option giving a code, a numeric day offset and a numeric part of the day,
 * each paired with its own label strings.
 */
package com.branotra.koton.model;

public class DeliveryOptionItem {
    private String code;
    private int daysFromNow;
    private String daysFromNowLabel;
    private int partOfTheDay;
    private String partOfTheDayLabel;
    private String partOfTheDayTimeLabel;

    public String getCode() {
        return code;
    }

    public int getDaysFromNow() {
        return daysFromNow;
    }

    public String getDaysFromNowLabel() {
        return daysFromNowLabel;
    }

    public int getPartOfTheDay() {
        return partOfTheDay;
    }

    public String getPartOfTheDayLabel() {
        return partOfTheDayLabel;
    }

    public String getPartOfTheDayTimeLabel() {
        return partOfTheDayTimeLabel;
    }
}
