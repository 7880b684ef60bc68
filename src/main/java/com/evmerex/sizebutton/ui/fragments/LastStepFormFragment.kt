/*
 * Runs the last step of a sizing form. It shows an age field and image-selector radio groups for
 * chest, waist and hips body types, then passes an updated save-and-recommend request to
 * ResultsFragment. newInstance packs the product, popup data, request, advanced flag and chosen
 * sex into the arguments, with the data and request stored as Gson JSON. onCreate unpacks them,
 * looks up the stored subject data and decides which selectors to show. onCreateView binds the
 * views, wires the listeners, hides every selector and reveals the allowed ones. Clicks on
 * selector buttons fill the shared body-type fields, which are read only when Recommend builds the
 * request.
 */
package com.evmerex.sizebutton.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.evmerex.sizebutton.R
import com.evmerex.sizebutton.ui.views.checkables.ImageSelectorButton
import com.evmerex.sizebutton.ui.views.checkables.ImageSelectorRadioGroup
import com.evmerex.sizebutton.ui.views.checkables.RadioImageSelectorButton
import com.evmerex.sizebutton.utils.DataExtractionUtils
import com.evmerex.sizequeryandroid.model.MeasureLimitMetric
import com.evmerex.sizequeryandroid.model.PopupData
import com.evmerex.sizequeryandroid.model.SaveRecommendRequest
import com.evmerex.sizequeryandroid.model.SubjectData
import kotlin.math.roundToInt

class LastStepFormFragment : Fragment() {

    private lateinit var tilAge: TextInputLayout
    private lateinit var tietAge: TextInputEditText
    private lateinit var btnGoBack: Button
    private lateinit var btnRecommendMe: Button
    private lateinit var ageLimitsMetric: MeasureLimitMetric
    /**
     * Stored answers for the chosen sex, looked up in onCreate. Its age pre-fills the age field
     * and its body types pre-check the selector buttons.
     */
    private var subjectData: SubjectData? = null
    private var product: String? = null
    private var data: PopupData? = null
    private lateinit var llChestMale: LinearLayout
    private lateinit var llChestFemale: LinearLayout
    private lateinit var llWaistMale: LinearLayout
    private lateinit var llWaistFemale: LinearLayout
    private lateinit var llHipsFemale: LinearLayout
    private lateinit var rgChestMale: ImageSelectorRadioGroup
    private lateinit var rgChestFemale: ImageSelectorRadioGroup
    private lateinit var rgWaistMale: ImageSelectorRadioGroup
    private lateinit var rgWaistFemale: ImageSelectorRadioGroup
    private lateinit var rgHipsFemale: ImageSelectorRadioGroup
    /**
     * These flags are set only in onCreate and read by loadImageSelectors, so they fix which
     * selectors appear when the view is built.
     */
    private var showChestImageSelector = false
    private var showWaistImageSelector = false
    private var showHipsImageSelector = false
    private var sex: String? = null
    private var request: SaveRecommendRequest? =  null
    private var selectedSex: String? =  null
    private var isFromAdvanced =  false

    /**
     * Body types picked by the user; only a click on a selector button sets them.
     */
    private var chestType: Int? = null
    private var waistType: Int? = null
    private var hipsType: Int? = null

    companion object {
        // The sexes whose chest and waist selectors the layout holds.
        private val SEX_WITH_SELECTOR = listOf("male", "female")

        /**
         * Packs the arguments into a Bundle and turns the data and request into Gson JSON strings.
         * The keys must match the ones onCreate reads back.
         */
        @JvmStatic
        fun newInstance(
            product: String,
            data: PopupData,
            request: SaveRecommendRequest,
            isFromAdvanced: Boolean,
            selectedSex: String?
        ): LastStepFormFragment {
            val fragment = LastStepFormFragment()
            val args = Bundle()
            args.putString("ARG_PRODUCT", product)
            args.putString("ARG_DATA", Gson().toJson(data))
            args.putString("ARG_REQUEST", Gson().toJson(request))
            args.putBoolean("ARG_IS_FROM_ADVANCED", isFromAdvanced)
            args.putString("ARG_SELECTED_SEX", selectedSex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field here stays null, and the `!!` calls below then throw.
        arguments?.let {
            product = it.getString("ARG_PRODUCT")
            data = Gson().fromJson(it.getString("ARG_DATA"), PopupData::class.java)
            isFromAdvanced = it.getBoolean("ARG_IS_FROM_ADVANCED")
            request = Gson().fromJson(it.getString("ARG_REQUEST"), SaveRecommendRequest::class.java)
            selectedSex = it.getString("ARG_SELECTED_SEX")
        }
        // The `!!` calls make onCreate throw unless the popup data carries sex limits, metric data
        // and a sex.
        ageLimitsMetric = data?.sexLimits!!.metric.age
        subjectData = DataExtractionUtils.getSubjectDataBySex(data?.data?.dataMetric!!, data?.sex!!, selectedSex)
        val measurements = data?.measurements
        // A non-empty chosen sex wins over the one in the popup data; a null or "" choice falls
        // back to `data.sex`.
        sex = if (!selectedSex.isNullOrEmpty()) selectedSex else data?.sex
        val zone = data?.zone

        // Chest shows when the user did not come from the advanced form and either the
        // measurements include chest or the zone is not "lower". Waist shows whenever the user did
        // not come from the advanced form. Example: female, zone "lower", with neither chest nor
        // hips in the measurements, gives waist and hips but no chest. Any sex outside the list
        // gets neither.
        if (SEX_WITH_SELECTOR.contains(sex)) {
            if (!isFromAdvanced
                && (measurements!!.contains("chest") || zone != "lower")
            ) {
                showChestImageSelector = true
            }
            if( !isFromAdvanced){
                showWaistImageSelector = true
            }
        }

        // Because `&&` and `||` short-circuit, `measurements` is dereferenced only when the user
        // did not come from the advanced form and the zone is not "lower".
        if (sex == "female" && !isFromAdvanced
            && (zone == "lower" || measurements!!.contains("hips"))
        ) {
            showHipsImageSelector = true
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_last_step_form, container, false)
        // Order matters. The age text is pre-filled here before the watchers are attached, so
        // `tilAge.error` stays null until the user edits it; Recommend checks the age itself.
        initViews(view)
        setOnClickListeners()
        setOnChangeTextListeners()
        // Every selector is hidden first, so loadImageSelectors only has to reveal the ones its
        // flags allow.
        hideImageSelectorsOnInit()
        loadImageSelectors()
        return view
    }

    /**
     * Binds every view the other methods use; it must run before them because those fields are
     * lateinit.
     */
    private fun initViews(view: View) {
        btnGoBack = view.findViewById(R.id.btn_go_back)
        btnRecommendMe = view.findViewById(R.id.btn_recommend_me)
        llChestMale = view.findViewById(R.id.ll_chest_male_selector)
        llChestFemale = view.findViewById(R.id.ll_chest_female_selector)
        llWaistMale = view.findViewById(R.id.ll_waist_male_selector)
        llWaistFemale = view.findViewById(R.id.ll_waist_female_selector)
        llHipsFemale = view.findViewById(R.id.ll_hips_female_selector)
        rgChestFemale = view.findViewById(R.id.rg_female_chest)
        rgChestMale =  view.findViewById(R.id.rg_male_chest)
        rgHipsFemale = view.findViewById(R.id.rg_female_hips)
        rgWaistFemale = view.findViewById(R.id.rg_female_waist)
        rgWaistMale = view.findViewById(R.id.rg_male_waist)
        tilAge = view.findViewById(R.id.til_age)
        tietAge = view.findViewById(R.id.ti_et_age)
        // Selecting all on focus lets a typed age replace the pre-filled one.
        tietAge.setSelectAllOnFocus(true)
        if (subjectData != null) {
            tietAge.setText(subjectData!!.age.toString())
        }
    }

    private fun hideImageSelectorsOnInit() {
        llChestMale.visibility = View.GONE
        llChestFemale.visibility = View.GONE
        llWaistMale.visibility = View.GONE
        llWaistFemale.visibility = View.GONE
        llHipsFemale.visibility = View.GONE
    }

    private fun loadImageSelectors() {
        if (showChestImageSelector) {
            // A sex other than "female" or "male" matches no branch, so the selector stays hidden.
            when(sex) {
                "female" -> {
                    llChestFemale.visibility = View.VISIBLE
                    setRadioGroupChildren(rgChestFemale)
                }
                "male" -> {
                    llChestMale.visibility = View.VISIBLE
                    setRadioGroupChildren(rgChestMale)
                }
            }
        }
        if (showWaistImageSelector) {
            when(sex) {
                "female" -> {
                    llWaistFemale.visibility = View.VISIBLE
                    setRadioGroupChildren(rgWaistFemale)
                }
                "male" -> {
                    llWaistMale.visibility = View.VISIBLE
                    setRadioGroupChildren(rgWaistMale)
                }
            }
        }
        // No sex check is needed here, since onCreate sets this flag only for "female".
        if (showHipsImageSelector) {
            llHipsFemale.visibility = View.VISIBLE
            setRadioGroupChildren(rgHipsFemale)
        }
    }

    // Pre-checks the stored body type (or the first option) and records the user's choice
    private fun setRadioGroupChildren(radioGroup: ImageSelectorRadioGroup) {
        // Only RadioImageSelectorButton children are touched; any other child of the group is
        // skipped. This method needs `subjectData` to be non-null, or the `!!` below throws.
        for (radioButton in radioGroup.children) {
            if (radioButton is RadioImageSelectorButton) {
                // A stored type of 0 means nothing was saved, so the button with value 1 is
                // checked instead. Example: with chestType 3 only the button whose value is 3 is
                // checked; with chestType 0 the value-1 button is checked.
                when(radioGroup.type) {
                    "chest" -> {
                        if(subjectData!!.chestType!=0){
                            radioButton.isChecked = radioButton.value == subjectData!!.chestType
                        }else{
                            radioButton.isChecked = radioButton.value == 1
                        }
                    }
                    "waist" -> {
                        if(subjectData!!.waistType!=0){
                            radioButton.isChecked = radioButton.value == subjectData!!.waistType
                        }else{
                            radioButton.isChecked = radioButton.value == 1
                        }
                    }
                    "hips" -> {
                        if(subjectData!!.hipsType!=0){
                            radioButton.isChecked = radioButton.value == subjectData!!.hipsType
                        }else{
                            radioButton.isChecked = radioButton.value == 1
                        }
                    }
                }
                // Copies the clicked button's value into the field matching the group's type. A
                // group with any other type clears all three fields.
                radioButton.setOnClickListener (object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val view = v as ImageSelectorButton
                        val type = radioGroup.type
                        val value = view.value
                        when(type) {
                            "chest" -> {
                                chestType = value
                            }
                            "waist" -> {
                                waistType = value
                            }
                            "hips" -> {
                                hipsType = value
                            }
                            else -> {
                                chestType = null
                                waistType = null
                                hipsType = null
                            }
                        }
                    }
                })
            }
        }
    }

    private fun setOnClickListeners(){
        btnGoBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateToBack()
            }
        })
        btnRecommendMe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Recommend is ignored unless the age text is a whole number within the limits.
                val age = tietAge.text.toString().toIntOrNull()
                if(age != null && age >= ageLimitsMetric.min && age <= ageLimitsMetric.max){
                    navigateToRecommend()
                }else{
                    tilAge.error = ageLimitsMetric.min.roundToInt().toString() + " - " +  ageLimitsMetric.max.roundToInt().toString()
                }
            }
        })
    }

    /**
     * Two watchers set the same error. Android runs every watcher's onTextChanged before any
     * afterTextChanged, so the second watcher's result is the one left showing.
     */
    private fun setOnChangeTextListeners(){
        tietAge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Text that is not an integer or that overflows `Int` counts as out of range. With
                // limits 18.0 and 99.5, the error reads "18 - 100" because `roundToInt` rounds the
                // max.
                val age = p0?.toString()?.toIntOrNull()
                if(age == null || (age < ageLimitsMetric.min
                            || age >  ageLimitsMetric.max)){
                    tilAge.error = ageLimitsMetric.min.roundToInt().toString() + " - " +  ageLimitsMetric.max.roundToInt().toString()
                }else{
                    // An empty string, not null, marks the age as valid.
                    tilAge.error = ""
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        tietAge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Applies the same test as the first watcher, written as the negation of the
            // out-of-range check.
            override fun afterTextChanged(p0: Editable?) {
                val age = p0?.toString()?.toIntOrNull()
                if(age != null && !(age < ageLimitsMetric.min
                            || age >  ageLimitsMetric.max)){
                    tilAge.error = ""
                }else{
                    tilAge.error = ageLimitsMetric.min.roundToInt().toString() + " - " +  ageLimitsMetric.max.roundToInt().toString()
                }
            }
        })
    }

    private fun navigateToBack() {
        // Pops the top back-stack entry, returning to the screen that added this one.
        requireActivity().getSupportFragmentManager().popBackStack()
    }

    /**
     * Mutates the stored request in place and returns that same object. `toInt()` throws on text
     * that is not an integer, so this is reached only from navigateToRecommend after the Recommend
     * age check.
     */
    private fun getSaveRecommendRequest(): SaveRecommendRequest? {
        request?.age = tietAge.text.toString().toInt()
        // A selector that was never clicked leaves its field null, so 0 is sent for it, even when
        // the selector shows a pre-checked button.
        request?.hipsType = hipsType ?:0
        request?.waistType = waistType ?:0
        request?.chestType = chestType ?:0
        return request
    }

    private fun navigateToRecommend() {
        // Does nothing when the product, request or data is missing.
        if (product!=null && request!=null && data!=null) {
            val request = getSaveRecommendRequest()
            val resultsFragment = ResultsFragment.newInstance(product!!, request!!, data!!)
            // Replaces the container's fragment with the results, sliding in from the right. The
            // swap is added to the back stack so Back returns to this form.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.fragment_container, resultsFragment)
                .addToBackStack(null)
                .commit()
        }
    }

}
