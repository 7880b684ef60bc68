/*
 * Holds one detected box in view pixels and precomputes a square touch zone around its centre,
 * reaching twice the given radius on each side.
 */
package com.branotra.koton.ui.snapbuy;

public class RectangleModel {
    int x1, y1, x2, y2;


    float centerButtonLowerXLimit;
    float centerButtonUpperXLimit;

    float centerButtonLowerYLimit;
    float centerButtonUpperYLimit;

    RectangleModel(int x1, int y1, int x2, int y2, float radius) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;


        // Example: x1 100, x2 300 and radius 50 give a centre of 200 and a touch range in X from
        // 100 to 300.
        float centerX = (x1 + x2) / 2.0F;
        centerButtonLowerXLimit = centerX - radius * 2;
        centerButtonUpperXLimit = centerX + radius * 2;

        float centerY = (y1 + y2) / 2.0F;
        centerButtonLowerYLimit = centerY - radius * 2;
        centerButtonUpperYLimit = centerY + radius * 2;

    }
}
