/*
 * Keeps one process-wide selected sex and four profile objects; clearValues resets them all and
 * getProfile picks one for an item's sex.
 */
package com.evmerex.sizebutton.model

object SharedSexProfile {

    var selectedSex: String? = null

    var profileMale = ProfileMale()

    var profileFemale = ProfileFemale()

    var profileBoy = ProfileBoy()

    var profileStandar = ProfileStandar()

    fun clearValues(){
        selectedSex = null
        profileBoy = ProfileBoy()
        profileMale = ProfileMale()
        profileFemale = ProfileFemale()
        profileStandar = ProfileStandar()
    }

    fun getProfile (sex: String?): Profile{
        // For "human" or "unisex", any selection other than "male", including null, gives
        // profileBoy or profileFemale; a null or unmatched sex returns profileStandar.
        sex?.let {
            when(it){
                "human" -> {return if (selectedSex == "male") profileMale else profileBoy}
                "unisex" -> {return if (selectedSex == "male") profileMale else profileFemale}
            }
        }
        return profileStandar
    }
}
