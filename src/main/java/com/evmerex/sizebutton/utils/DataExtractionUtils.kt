package com.evmerex.sizebutton.utils

import com.evmerex.sizequeryandroid.model.SubjectData
import com.evmerex.sizequeryandroid.model.SubjectDataImperial

object DataExtractionUtils {

    /**
     * "unisex" and "human" products hold data for each selectable sex, picked by selectedSex
     * ("male" until one is selected); any other product holds data for its own sex.
     */
    fun getSubjectDataBySex(dataMetric: Map<String, SubjectData>, sex: String, selectedSex: String?): SubjectData? {
        return dataMetric[getSubjectKey(sex, selectedSex)]
    }

    @JvmName("getSubjectDataImperialBySex")
    fun getSubjectDataBySex(dataImperial: Map<String, SubjectDataImperial>, sex: String, selectedSex: String?): SubjectDataImperial? {
        return dataImperial[getSubjectKey(sex, selectedSex)]
    }

    private fun getSubjectKey(sex: String, selectedSex: String?): String {
        return if (sex == "unisex" || sex == "human") selectedSex ?: "male" else sex
    }
}
