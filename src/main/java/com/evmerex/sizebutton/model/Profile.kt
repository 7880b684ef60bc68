/*
 * Holds the body measures a user entered, each in a metric and an imperial form and all null until
 * set; the four empty subclasses share these fields as separate types.
 */
package com.evmerex.sizebutton.model

import com.evmerex.sizequeryandroid.model.HeightImperial

/**
 * Measures the user entered for one sex; null until entered.
 */
open class Profile {
    var metricHeight: Float? = null
    /**
     * Imperial height is kept as one HeightImperial value instead of a plain number.
     */
    var imperialHeight: HeightImperial? = null
    var weightMet: Float? = null
    var weightImp: Float? = null
    var age: Int? = null
    var fit: Int? = null
    var chestMet: Float? = null
    var chestImp: Float? = null
    var waistMet: Float? = null
    var waistImp: Float? = null
    var hipsMet: Float? = null
    var hipsImp: Float? = null
}

class ProfileMale : Profile()

class ProfileFemale : Profile()

class ProfileBoy : Profile()

class ProfileStandar : Profile()
