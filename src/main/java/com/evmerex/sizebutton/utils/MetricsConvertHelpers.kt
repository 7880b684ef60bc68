/*
 * Converts heights, lengths and weights between metric and imperial units, using 2.54 centimetres
 * per inch and 2.20462 pounds per kilogram.
 */
package com.evmerex.sizebutton.utils

import com.evmerex.sizequeryandroid.model.HeightImperial
import kotlin.math.floor

object MetricsConvertHelpers {

    private const val CM_PER_INCH = 2.54f
    private const val POUNDS_PER_KG = 2.20462f

    fun getTotalInchesFromCm(cm: Float): Float = cm / CM_PER_INCH

    fun getImperialFromTotalInches(totalInches: Float): HeightImperial {
        // For example 70 inches gives 5 feet and 10 inches: floor keeps the feet whole and the
        // remainder may stay fractional.
        val feet = floor(totalInches / 12)
        return HeightImperial(feet, totalInches - feet * 12)
    }

    fun getTotalInchesFromImperial(height: HeightImperial): Float = height.ft * 12 + height.inX

    fun fromFeetInchesToCm(feet: Float, inches: Float): Float = (feet * 12 + inches) * CM_PER_INCH

    /**
     * toInt truncates toward zero, so 5.75 gives 0.75 and -5.75 gives -0.75.
     */
    fun getDecimalPart(value: Float): Float = value - value.toInt()

    fun fromKgToPounds(kg: Float): Float = kg * POUNDS_PER_KG

    fun fromPoundsToKgs(pounds: Float): Float = pounds / POUNDS_PER_KG

    fun fromInchesToCm(inches: Float): Float = inches * CM_PER_INCH
}
