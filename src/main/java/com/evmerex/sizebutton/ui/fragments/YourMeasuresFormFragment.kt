/*
 * Shows a form for height, chest, waist and hips in either centimetres or feet and inches, then
 * builds a SaveRecommendRequest and hands it to LastStepFormFragment. onCreate reads a PopupData
 * stored as JSON in the arguments. It picks subject defaults for the sex, seeds the float measure
 * fields from SharedSexProfile's profile where values exist, and writes them back. onCreateView
 * binds the views, builds inputsList of paired metric and imperial inputs, attaches watchers and
 * fills the text fields while init keeps error messages hidden. Watchers copy valid edits into the
 * float fields and the shared profile. Toggling units converts those fields, and changing sex
 * reloads the defaults and refreshes the form.
 */
package com.evmerex.sizebutton.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.evmerex.sizebutton.R
import com.evmerex.sizebutton.model.Profile
import com.evmerex.sizebutton.model.SharedSexProfile
import com.evmerex.sizebutton.utils.DataExtractionUtils
import com.evmerex.sizebutton.utils.FormValidationHelpers
import com.evmerex.sizebutton.utils.InputShape
import com.evmerex.sizebutton.utils.MetricsConvertHelpers
import com.evmerex.sizequeryandroid.model.HeightImperial
import com.evmerex.sizequeryandroid.model.LimitsImperial
import com.evmerex.sizequeryandroid.model.LimitsMetric
import com.evmerex.sizequeryandroid.model.PopupData
import com.evmerex.sizequeryandroid.model.SaveRecommendRequest
import com.evmerex.sizequeryandroid.model.SubjectData
import com.evmerex.sizequeryandroid.model.SubjectDataImperial

import kotlin.math.floor
import kotlin.math.roundToInt

class YourMeasuresFormFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment with its arguments bundle. PopupData is serialized to a JSON string
         * with Gson, and onCreate reads it back with Gson.fromJson, so every field the form needs
         * must survive that round trip. selectedSex may be blank; onCreate then leaves the field
         * null and initSelectedSex chooses a default.
         */
        @JvmStatic
        fun newInstance(product: String, user: String, data: PopupData, selectedSex: String) =
            YourMeasuresFormFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_PRODUCT", product)
                    putString("ARG_DATA", Gson().toJson(data))
                    putString("ARG_USER", user)
                    putString("ARG_SELECTED_SEX", selectedSex)
                }
            }
    }

    private var product: String? = null
    private var user: String? = null
    private var data: PopupData? = null
    private var selectedSex: String? = null
    /**
     * Float fields are the working values. The text inputs only show their floored integers, and
     * conversions and the request read these fields.
     */
    private var heightCm: Float = 0.toFloat()
    private var heightInches: Float = 0.toFloat()
    private var heightFeet: Float = 0.toFloat()
    /**
     * Feet times twelve plus inches. It is recomputed on unit changes and when the request is
     * built.
     */
    private var heightTotalInches: Float = 0.toFloat()
    /**
     * Whole-inch total that the height validators compare against minInchesHeight and
     * maxInchesHeight. setCurrentInches refreshes it only when both feet and inches texts are
     * non-empty; otherwise it keeps its previous value.
     */
    private var currentInchesHeight: Int = 0
    private var chestCm: Float = 0.toFloat()
    private var chestInches: Float = 0.toFloat()
    private var waistCm: Float = 0.toFloat()
    private var waistInches: Float = 0.toFloat()
    private var hipsCm: Float = 0.toFloat()
    private var hipsInches: Float = 0.toFloat()
    /**
     * Mirrors tgBtnCmIn, which is unchecked for metric. It decides which text fields
     * updateSharedProfile reads and which inputs the continue button validates.
     */
    private var isMetric: Boolean = true
    private var subjectDataMetric: SubjectData? = null
    private var subjectDataImperial: SubjectDataImperial? = null
    private var imageProductURL: String? = null
    /**
     * True until onCreateView has filled the fields. While it is true, out-of-range text shows no
     * error message, but valid text still clears errors and updates the profile.
     */
    private var init: Boolean = true
    /**
     * Shared per-sex profile object. persistSharedData writes into it and initMeasuresValues
     * prefers its values over subject defaults. When it is null, both of those calls leave the
     * profile untouched.
     */
    private var sexProfile: Profile? = null

    /**
     * Height limits flattened to whole inches, for example 4 ft 10 in becomes 4 * 12 + 10 = 58.
     * The bounds are inclusive.
     */
    private var minInchesHeight = 0.toFloat()
    private var maxInchesHeight = 0.toFloat()
    private lateinit var measuresList: List<String>
    private lateinit var limitsImperial: LimitsImperial
    private lateinit var limitsMetric: LimitsMetric
    /**
     * Rebuilt by handleInputsLoad on creation and on each unit toggle, so the isMetric flag
     * captured in each InputShape matches the current unit.
     */
    private lateinit var inputsList: MutableCollection<InputShape>

    private lateinit var sbFitLooseControl: SeekBar
    private lateinit var btnFitter: Button
    private lateinit var btnLooser: Button
    private lateinit var tgBtnCmIn: ToggleButton
    private lateinit var tvBackToBasic: TextView
    private lateinit var btnContinue: Button
    private lateinit var ivProductImage: ImageView
    private lateinit var formMeasuresMetricView: View
    private lateinit var formMeasuresImperialView: View
    private lateinit var llHeightInputMetric: LinearLayout
    private lateinit var llHeightInputImperial: LinearLayout
    private lateinit var llChestInputMetric: LinearLayout
    private lateinit var llChestInputImperial: LinearLayout
    private lateinit var llWaistInputMetric: LinearLayout
    private lateinit var llWaistInputImperial: LinearLayout
    private lateinit var llHipsInputMetric: LinearLayout
    private lateinit var llHipsInputImperial: LinearLayout
    private lateinit var tilHeightMetric: TextInputLayout
    private lateinit var tilHeightFeetImperial: TextInputLayout
    private lateinit var tilHeightInchesImperial: TextInputLayout
    private lateinit var tilChestMetric: TextInputLayout
    private lateinit var tilChestImperial: TextInputLayout
    private lateinit var tilWaistMetric: TextInputLayout
    private lateinit var tilWaistImperial: TextInputLayout
    private lateinit var tilHipsMetric: TextInputLayout
    private lateinit var tilHipsImperial: TextInputLayout
    private lateinit var tiEtHeightMetric: TextInputEditText
    private lateinit var tiEtHeightFeetImperial: TextInputEditText
    private lateinit var tiEtHeightInchesImperial: TextInputEditText
    private lateinit var tiEtChestMetric: TextInputEditText
    private lateinit var tiEtChestImperial: TextInputEditText
    private lateinit var tiEtWaistMetric: TextInputEditText
    private lateinit var tiEtWaistImperial: TextInputEditText
    private lateinit var tiEtHipsMetric: TextInputEditText
    private lateinit var tiEtHipsImperial: TextInputEditText

    /**
     * Order matters here. The data-derived lateinit fields must be set before updateSubjectData
     * and the height limits use them. initSelectedSex and initMeasuresValues then run last, so
     * values come from the chosen profile. Missing measurements, limits or subject height throw
     * through the !! operators.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            product = it.getString("ARG_PRODUCT")
            data = Gson().fromJson(it.getString("ARG_DATA"), PopupData::class.java)
            user = it.getString("ARG_USER")
            if (!it.getString("ARG_SELECTED_SEX").isNullOrBlank())
                selectedSex = it.getString("ARG_SELECTED_SEX")
        }
        // Throws if the arguments held no data or the data has no measurements list.
        measuresList = data?.measurements!!
        limitsImperial = data?.sexLimits!!.imperial
        limitsMetric = data?.sexLimits!!.metric
        inputsList = ArrayList()
        // Runs with selectedSex as read from the arguments, before initSelectedSex may replace it
        // with a default.
        updateSubjectData()
        minInchesHeight =
            limitsImperial.height.min.ft * 12 + limitsImperial.height.min.inX
        maxInchesHeight =
            limitsImperial.height.max.ft * 12 + limitsImperial.height.max.inX

        // The subject's height is flattened to inches and truncated, for example 5 ft 9.5 in
        // becomes 69.5, stored as 69.
        currentInchesHeight = (this.subjectDataImperial?.height!!.ft * 12 + this.subjectDataImperial?.height!!.inX).toInt()
        imageProductURL = data?.image

        initSelectedSex()
        initMeasuresValues()
    }

    /**
     * Each value comes from the shared profile when the profile already holds one, and otherwise
     * from the subject defaults. The final persist writes the merged set back, so the profile
     * holds every measure afterwards. For example, with no stored height and a subject height of 5
     * ft 9.5 in, heightTotalInches becomes 69.5.
     */
    private fun initMeasuresValues() {
        heightCm = sexProfile?.metricHeight ?: this.subjectDataMetric?.height!!.toFloat()
        heightFeet = sexProfile?.imperialHeight?.ft ?: this.subjectDataImperial?.height!!.ft
        heightInches = sexProfile?.imperialHeight?.inX ?: this.subjectDataImperial?.height!!.inX
        heightTotalInches = (heightFeet * 12) + heightInches
        chestCm = sexProfile?.chestMet ?: this.subjectDataMetric?.chest!!.toFloat()
        chestInches = sexProfile?.chestImp ?: this.subjectDataImperial?.chest!!.toFloat()
        waistCm = sexProfile?.waistMet ?: this.subjectDataMetric?.waist!!.toFloat()
        waistInches = sexProfile?.waistImp ?: this.subjectDataImperial?.waist!!.toFloat()
        hipsCm = sexProfile?.hipsMet ?: this.subjectDataMetric?.hips!!.toFloat()
        hipsInches = sexProfile?.hipsImp ?: this.subjectDataImperial?.hips!!.toFloat()
        persistSharedData()
    }

    /**
     * unisex products default to "male" and human products default to "boy", unless
     * SharedSexProfile already holds a selection. Any other sex clears the shared selection. The
     * profile is always looked up by the product's sex.
     */
    private fun initSelectedSex() {
        if (data?.sex == "unisex") {
            selectedSex = SharedSexProfile.selectedSex ?: "male"
            SharedSexProfile.selectedSex = selectedSex!!
        } else if (data?.sex == "human") {
            selectedSex = SharedSexProfile.selectedSex ?: "boy"
            SharedSexProfile.selectedSex = selectedSex!!
        } else {
            selectedSex = null
            SharedSexProfile.selectedSex = null
        }
        sexProfile = SharedSexProfile.getProfile(data?.sex)
    }

    /**
     * Copies both unit sets into the profile in one step. The imperial height is stored as a new
     * HeightImperial built from the feet and inches fields.
     */
    private fun persistSharedData() {
        sexProfile?.metricHeight = heightCm
        sexProfile?.imperialHeight = HeightImperial(heightFeet, heightInches)
        sexProfile?.chestMet = chestCm
        sexProfile?.chestImp = chestInches
        sexProfile?.waistMet = waistCm
        sexProfile?.waistImp = waistInches
        sexProfile?.hipsMet = hipsCm
        sexProfile?.hipsImp = hipsInches
    }

    /**
     * Reads only the fields of the active unit and leaves the other unit's values unchanged. An
     * empty field keeps its previous value. The text must parse as a number, because toFloat is
     * used.
     */
    private fun updateSharedProfile() {
        if (isMetric) {
            if (tiEtHeightMetric.text.toString().isNotEmpty())
                heightCm = tiEtHeightMetric.text.toString().toFloat()
            if (tiEtChestMetric.text.toString().isNotEmpty())
                chestCm = tiEtChestMetric.text.toString().toFloat()
            if (tiEtWaistMetric.text.toString().isNotEmpty())
                waistCm = tiEtWaistMetric.text.toString().toFloat()
            if (tiEtHipsMetric.text.toString().isNotEmpty())
                hipsCm = tiEtHipsMetric.text.toString().toFloat()
        } else {
            if (tiEtHeightFeetImperial.text.toString().isNotEmpty())
                heightFeet = tiEtHeightFeetImperial.text.toString().toFloat()
            if (tiEtHeightInchesImperial.text.toString().isNotEmpty())
                heightInches = tiEtHeightInchesImperial.text.toString().toFloat()
            if (tiEtChestImperial.text.toString().isNotEmpty())
                chestInches = tiEtChestImperial.text.toString().toFloat()
            if (tiEtWaistImperial.text.toString().isNotEmpty())
                waistInches = tiEtWaistImperial.text.toString().toFloat()
            if (tiEtHipsImperial.text.toString().isNotEmpty())
                hipsInches = tiEtHipsImperial.text.toString().toFloat()
        }
        persistSharedData()
    }

    /**
     * The setup order is required. Views must exist before listeners and inputsList are built.
     * inputsList must be filled before initInputsListeners walks it. Fields are filled last, while
     * init is still true, so the watchers this triggers update values without flagging errors.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_your_measures_form, container, false)

        initViews(rootView)
        setOnClickListeners()
        initSeekBar()
        handleInputsLoad()
        initInputsListeners()
        setImperialHeightInputsListeners()
        setDefaultFormValues()

        init = false

        return rootView
    }

    /**
     * Sex controls are set up before the inputs. That setup can reassign selectedSex and
     * sexProfile before any watcher reads them.
     */
    private fun initViews(root: View) {
        sbFitLooseControl = root.findViewById(R.id.sb_fit_loose_control)
        btnFitter = root.findViewById(R.id.btn_fit_controller)
        btnLooser = root.findViewById(R.id.btn_loose_controller)
        tgBtnCmIn = root.findViewById(R.id.toggle_cm_in)
        tvBackToBasic = root.findViewById(R.id.tv_to_basic_measures)
        btnContinue = root.findViewById(R.id.btn_measures_continue)
        ivProductImage = root.findViewById(R.id.iv_product_measures)
        initSexRadioGroup(root)
        initMetricViews(root)
        initImperialViews(root)
        initMetricInputs(root)
        initImperialInputs(root)
        initImageView()
    }

    private fun initImageView() {
        // A blank or missing URL leaves the image view at its layout visibility.
        if (!imageProductURL.isNullOrBlank()) {
            Glide.with(this).load(imageProductURL).into(ivProductImage)
            ivProductImage.visibility = View.VISIBLE
        }
    }

    private fun initMetricViews(root: View) {
        formMeasuresMetricView = root.findViewById(R.id.form_measures_metric_inputs)
        llHeightInputMetric = root.findViewById(R.id.ll_height_input_metric)
        llChestInputMetric = root.findViewById(R.id.ll_chest_input_metric)
        llWaistInputMetric = root.findViewById(R.id.ll_waist_input_metric)
        llHipsInputMetric = root.findViewById(R.id.ll_hips_input_metric)
    }

    private fun initImperialViews(root: View) {
        formMeasuresImperialView = root.findViewById(R.id.form_measures_imperial_inputs)
        llHeightInputImperial = root.findViewById(R.id.ll_height_input_imperial)
        llChestInputImperial = root.findViewById(R.id.ll_chest_input_imperial)
        llWaistInputImperial = root.findViewById(R.id.ll_waist_input_imperial)
        llHipsInputImperial = root.findViewById(R.id.ll_hips_input_imperial)
    }

    /**
     * Runs once per view creation. Later handleInputsLoad calls replace inputsList but reuse the
     * same text fields, so calling this again would stack duplicate watchers. Entries marked
     * skipListener get no generic range watcher.
     */
    private fun initInputsListeners() {
        for (input: InputShape in inputsList) {
            if (!input.skipListener)
                setOnChangeTextListeners(input.container!!, input.input!!, input.max!!, input.min!!)
        }
    }

    /**
     * Hides every measure row and then shows only the measures named in measuresList. Each measure
     * adds its metric and its imperial InputShape, in the order height, waist, chest, hips. An
     * empty list hides everything and leaves inputsList empty. Each row's visibility is read after
     * it is made visible.
     */
    private fun handleInputsLoad() {
        hideAllInputsLayouts()
        inputsList.clear()

        if (measuresList.isNotEmpty()) {
            if (measuresList.contains("height")) {
                setHeightLayoutVisibility(View.VISIBLE)
                inputsList.add(
                    InputShape(
                        tilHeightMetric,
                        tiEtHeightMetric,
                        limitsMetric.height.max,
                        limitsMetric.height.min,
                        "metric",
                        isMetric,
                        llHeightInputMetric.visibility
                    )
                )
                // Height is the only measure split into two imperial inputs, feet and inches.
                // These entries carry two extra true flags that the other entries leave at their
                // defaults, and their range check against the combined height happens in the
                // height error managers.
                inputsList.add(
                    InputShape(
                        tilHeightFeetImperial,
                        tiEtHeightFeetImperial,
                        limitsImperial.height.max.ft,
                        limitsImperial.height.min.ft,
                        "imperial",
                        !isMetric,
                        llHeightInputImperial.visibility,
                        true,
                        true
                    )
                )
                inputsList.add(
                    InputShape(
                        tilHeightInchesImperial,
                        tiEtHeightInchesImperial,
                        limitsImperial.height.max.inX,
                        limitsImperial.height.min.inX,
                        "imperial",
                        !isMetric,
                        llHeightInputImperial.visibility,
                        true,
                        true
                    )
                )
            }
            if (measuresList.contains("waist")) {
                setWaistLayoutVisibility(View.VISIBLE)
                inputsList.add(
                    InputShape(
                        tilWaistMetric,
                        tiEtWaistMetric,
                        limitsMetric.waist.max,
                        limitsMetric.waist.min,
                        "metric",
                        isMetric,
                        llWaistInputMetric.visibility
                    )
                )
                inputsList.add(
                    InputShape(
                        tilWaistImperial,
                        tiEtWaistImperial,
                        limitsImperial.waist.max,
                        limitsImperial.waist.min,
                        "imperial",
                        !isMetric,
                        llWaistInputImperial.visibility
                    )
                )
            }
            if (measuresList.contains("chest")) {
                setChestLayoutVisibility(View.VISIBLE)
                inputsList.add(
                    InputShape(
                        tilChestMetric,
                        tiEtChestMetric,
                        limitsMetric.chest.max,
                        limitsMetric.chest.min,
                        "metric",
                        isMetric,
                        llChestInputMetric.visibility
                    )
                )
                inputsList.add(
                    InputShape(
                        tilChestImperial,
                        tiEtChestImperial,
                        limitsImperial.chest.max,
                        limitsImperial.chest.min,
                        "imperial",
                        !isMetric,
                        llChestInputImperial.visibility
                    )
                )
            }
            if (measuresList.contains("hips")) {
                setHipsLayoutVisibility(View.VISIBLE)
                inputsList.add(
                    InputShape(
                        tilHipsMetric,
                        tiEtHipsMetric,
                        limitsMetric.hips.max,
                        limitsMetric.hips.min,
                        "metric",
                        isMetric,
                        llHipsInputMetric.visibility
                    )
                )
                inputsList.add(
                    InputShape(
                        tilHipsImperial,
                        tiEtHipsImperial,
                        limitsImperial.hips.max,
                        limitsImperial.hips.min,
                        "imperial",
                        !isMetric,
                        llHipsInputImperial.visibility
                    )
                )
            }
        }
    }

    /**
     * Fills both unit sets at once. Metric height is rounded and every other value is floored, for
     * example 175.6 cm shows as 176 and a chest of 95.8 cm shows as 95. Each setText fires the
     * watchers on that field.
     */
    private fun setDefaultFormValues() {
        tiEtHeightMetric.setText(heightCm.roundToInt().toString())
        tiEtHeightFeetImperial.setText(floor(heightFeet).toInt().toString())
        tiEtHeightInchesImperial.setText(floor(heightInches).toInt().toString())

        tiEtWaistMetric.setText(floor(waistCm).toInt().toString())
        tiEtWaistImperial.setText(floor(waistInches).toInt().toString())

        tiEtChestMetric.setText(floor(chestCm).toInt().toString())
        tiEtChestImperial.setText(floor(chestInches).toInt().toString())

        tiEtHipsMetric.setText(floor(hipsCm).toInt().toString())
        tiEtHipsImperial.setText(floor(hipsInches).toInt().toString())
    }

    // Editing the whole feet/inches keeps the fractional part of the stored height.
    private fun setImperialHeightInputsListeners() {
        // Locals captured by the feet and inches watchers below. A before-watcher records the
        // whole and fractional parts of the stored value, and a later after-watcher combines the
        // new typed integer with that fraction.
        var intPartFt = 0
        var decPartFt = 0f
        var intPartIn = 0
        var decPartIn = 0f

        // Shows or clears the combined-height error as the feet text changes. afterTextChanged
        // repeats the check on the final text.
        tiEtHeightFeetImperial.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                manageHeightFeetErrorMessage(charSequence.toString())
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
        })

        tiEtHeightFeetImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Runs before the edit. For example, heightFeet 5.25 gives intPartFt 5 and
                // decPartFt 0.25.
                intPartFt = heightFeet.toInt()
                decPartFt = heightFeet - intPartFt
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        tiEtHeightFeetImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                manageHeightFeetErrorMessage(text.toString())
                val ft = text.toString()
                // Blank text leaves heightFeet unchanged. Otherwise the typed integer keeps the
                // captured fraction, so typing 6 over 5.25 yields 6.25. toInt expects whole-number
                // text.
                if(ft.isNotBlank()) {
                    intPartFt = ft.toInt()
                    heightFeet = intPartFt + decPartFt
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        tiEtHeightInchesImperial.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                manageHeightInchesErrorMessage(charSequence.toString())
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
        })

        tiEtHeightInchesImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Same capture as for feet. For example, heightInches 9.5 gives intPartIn 9 and
                // decPartIn 0.5.
                intPartIn = heightInches.toInt()
                decPartIn = heightInches - intPartIn
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}

        })

        tiEtHeightInchesImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                manageHeightInchesErrorMessage(text.toString())
                val inches = text.toString()
                // Typing 10 over a stored 9.5 yields 10.5. Blank text leaves heightInches
                // unchanged.
                if(inches.isNotBlank()) {
                    intPartIn = inches.toInt()
                    heightInches = intPartIn + decPartIn
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        // Rechecks the combined height when the field loses focus. Assigning the listener replaces
        // any earlier focus listener on this view.
        tiEtHeightFeetImperial.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    val ft = (view as TextInputEditText).text.toString()

                    manageHeightFeetErrorMessage(ft)
                }
            }
        }

        tiEtHeightInchesImperial.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    val inches = (view as TextInputEditText).text.toString()

                    manageHeightInchesErrorMessage(inches)
                }
            }
        }
    }

    /**
     * Returns true only when it has just shown an error. Valid means non-empty inches text, a
     * whole-inch total within the inclusive limits, and no more than 11 inches; a valid value
     * clears the errors on both fields. For example, with limits of 58 and 80, an entry of 5 ft 12
     * in totals 72 but fails the 11-inch rule. Both fields then show a message such as "4 ft. 10
     * in. - 6 ft. 8 in.". During init an invalid value shows nothing and returns false.
     */
    private fun manageHeightInchesErrorMessage(inches: String): Boolean {
        setCurrentInches(tiEtHeightFeetImperial.text.toString(), inches)
        if (inches.isNotEmpty() && currentInchesHeight >= minInchesHeight && currentInchesHeight <= maxInchesHeight && inches.toInt() <= 11) {
            setInputError(tilHeightInchesImperial, "")
            setInputError(tilHeightFeetImperial, "")
        } else if (!init) {
            setInputError(
                tilHeightInchesImperial,
                "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
            )
            setInputError(
                tilHeightFeetImperial,
                "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
            )

            return true
        }

        return false
    }

    /**
     * Mirrors the inches check without the 11-inch rule, because the feet field alone cannot break
     * it. Both fields share one error state.
     */
    private fun manageHeightFeetErrorMessage(feet: String): Boolean {
        setCurrentInches(feet, tiEtHeightInchesImperial.text.toString())
        if (feet.isNotEmpty() && currentInchesHeight >= minInchesHeight && currentInchesHeight <= maxInchesHeight) {
            setInputError(tilHeightFeetImperial, "")
            setInputError(tilHeightInchesImperial, "")
        } else if (!init) {
            setInputError(
                tilHeightFeetImperial,
                "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
            )
            setInputError(
                tilHeightInchesImperial,
                "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
            )

            return true
        }

        return false
    }

    private fun setCurrentInches(feet: String, inches: String) {
        if (feet.isNotEmpty() && inches.isNotEmpty())
            // For example, "5" and "9" give 5 * 12 + 9 = 69. Both texts must be whole numbers for
            // toInt.
            currentInchesHeight = (feet.toInt() * 12) + inches.toInt()
    }

    /**
     * Each measure's metric and imperial rows share one visibility. The outer metric and imperial
     * form containers decide which unit is shown.
     */
    private fun hideAllInputsLayouts() {
        setHeightLayoutVisibility(View.GONE)
        setChestLayoutVisibility(View.GONE)
        setWaistLayoutVisibility(View.GONE)
        setHipsLayoutVisibility(View.GONE)
    }

    private fun setHeightLayoutVisibility(visibility: Int) {
        llHeightInputMetric.visibility = visibility
        llHeightInputImperial.visibility = visibility
    }

    private fun setChestLayoutVisibility(visibility: Int) {
        llChestInputMetric.visibility = visibility
        llChestInputImperial.visibility = visibility
    }

    private fun setWaistLayoutVisibility(visibility: Int) {
        llWaistInputMetric.visibility = visibility
        llWaistInputImperial.visibility = visibility
    }

    private fun setHipsLayoutVisibility(visibility: Int) {
        llHipsInputMetric.visibility = visibility
        llHipsInputImperial.visibility = visibility
    }

    private fun initMetricInputs(root: View) {
        tilHeightMetric = root.findViewById(R.id.til_height_measures_metric)
        tiEtHeightMetric = root.findViewById(R.id.ti_et_height_measures_metric)
        // Selecting all text on focus means typing replaces the prefilled value instead of
        // appending to it.
        tiEtHeightMetric.setSelectAllOnFocus(true)
        tilChestMetric = root.findViewById(R.id.til_chest_measures_metric)
        tiEtChestMetric = root.findViewById(R.id.ti_et_chest_measures_metric)
        tiEtChestMetric.setSelectAllOnFocus(true)
        tilWaistMetric = root.findViewById(R.id.til_waist_measures_metric)
        tiEtWaistMetric = root.findViewById(R.id.ti_et_waist_measures_metric)
        tiEtWaistMetric.setSelectAllOnFocus(true)
        tilHipsMetric = root.findViewById(R.id.til_hips_measures_metric)
        tiEtHipsMetric = root.findViewById(R.id.ti_et_hips_measures_metric)
        tiEtHipsMetric.setSelectAllOnFocus(true)
    }

    private fun initImperialInputs(root: View) {
        tilHeightFeetImperial = root.findViewById(R.id.til_measures_feet)
        tiEtHeightFeetImperial = root.findViewById(R.id.ti_et_measures_feet)
        tiEtHeightFeetImperial.setSelectAllOnFocus(true)
        tilHeightInchesImperial = root.findViewById(R.id.til_measures_inches)
        tiEtHeightInchesImperial = root.findViewById(R.id.ti_et_measures_inches)
        tiEtHeightInchesImperial.setSelectAllOnFocus(true)
        tilChestImperial = root.findViewById(R.id.til_chest_measures_imperial)
        tiEtChestImperial = root.findViewById(R.id.ti_et_chest_measures_imperial)
        tiEtChestImperial.setSelectAllOnFocus(true)
        tilWaistImperial = root.findViewById(R.id.til_waist_measures_imperial)
        tiEtWaistImperial = root.findViewById(R.id.ti_et_waist_measures_imperial)
        tiEtWaistImperial.setSelectAllOnFocus(true)
        tilHipsImperial = root.findViewById(R.id.til_hips_measures_imperial)
        tiEtHipsImperial = root.findViewById(R.id.ti_et_hips_measures_imperial)
        tiEtHipsImperial.setSelectAllOnFocus(true)
    }

    /**
     * The radio group is checked before its listener is attached, so the initial selection does
     * not trigger a data refresh. unisex maps the buttons to "male" and "female"; human maps adult
     * to "male" and child to "boy".
     */
    private fun initSexRadioGroup(root: View) {
        if (data?.sex == "unisex") {
            root.findViewById<View>(R.id.iSex).visibility = View.VISIBLE
            val sexRadioGroup = root.findViewById<RadioGroup>(R.id.rgSex)

            if (!selectedSex.isNullOrEmpty()) {
                when (selectedSex) {
                    "male" -> sexRadioGroup.check(R.id.male)
                    "female" -> sexRadioGroup.check(R.id.female)
                }
            } else {
                sexRadioGroup.check(R.id.male)
                selectedSex = "male"
                SharedSexProfile.selectedSex = selectedSex
            }
            // A selection reloads the shared profile for the product sex and refreshes the
            // defaults, fields and fit slider for the new sex.
            sexRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                selectedSex = if (checkedId == R.id.male) "male" else "female"
                SharedSexProfile.selectedSex = selectedSex!!
                sexProfile = SharedSexProfile.getProfile(data?.sex)
                updateDataAndViewsOnSexChange()
            }
        } else if (data?.sex == "human") {
            root.findViewById<View>(R.id.iHuman).visibility = View.VISIBLE
            val sexRadioGroup = root.findViewById<RadioGroup>(R.id.rgHuman)

            if (!selectedSex.isNullOrEmpty()) {
                when (selectedSex) {
                    "male" -> sexRadioGroup.check(R.id.adult)
                    "boy" -> sexRadioGroup.check(R.id.child)
                }
            } else {
                sexRadioGroup.check(R.id.adult)
                selectedSex = "male"
                SharedSexProfile.selectedSex = selectedSex
                sexProfile = SharedSexProfile.getProfile(data?.sex)
                SharedSexProfile.selectedSex = selectedSex!!
            }
            sexRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                selectedSex = if (checkedId == R.id.adult) "male" else "boy"
                SharedSexProfile.selectedSex = selectedSex
                sexProfile = SharedSexProfile.getProfile(data?.sex)
                updateDataAndViewsOnSexChange()
            }
        } else {
            // Products that are neither unisex nor human send their own sex value as the
            // selection.
            selectedSex = data?.sex
        }
        sexProfile = SharedSexProfile.getProfile(data?.sex)
    }

    /**
     * The subject fit maps onto the slider as fit minus one, for example fit 3 gives progress 2.
     * The progress is set before max is lowered to 4, so setting max clamps the progress to the
     * 0–4 range. On later calls the seek listener is already attached and receives the change.
     */
    private fun initSeekBar() {
        sbFitLooseControl.progress = subjectDataMetric!!.fit - 1
        sbFitLooseControl.max = 4
        sbFitLooseControl.incrementProgressBy(1)

        setOnChangeSeekBarListener()
    }

    /**
     * The fitter and looser buttons step the slider by one; the seek listener disables each button
     * at its end of the range.
     */
    private fun setOnClickListeners() {
        tvBackToBasic.setOnClickListener { navigateToMainForm() }

        btnFitter.setOnClickListener {
            if (sbFitLooseControl.progress < 0) {
                sbFitLooseControl.progress = 0
                return@setOnClickListener
            }
            sbFitLooseControl.progress = sbFitLooseControl.progress - 1
        }
        btnLooser.setOnClickListener {
            if (sbFitLooseControl.progress > 4) {
                sbFitLooseControl.progress = 4
                return@setOnClickListener
            }
            sbFitLooseControl.progress = sbFitLooseControl.progress + 1
        }
        // Converts the values from the form being left into the new unit before the new form
        // appears. handleInputsLoad then rebuilds inputsList so each entry carries the new
        // isMetric.
        tgBtnCmIn.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                isMetric = true
                updateInputsAndValuesOnMetricChange()
                formMeasuresMetricView.visibility = View.VISIBLE
                formMeasuresImperialView.visibility = View.GONE
            } else {
                isMetric = false
                updateInputsAndValuesOnMetricChange()
                formMeasuresMetricView.visibility = View.GONE
                formMeasuresImperialView.visibility = View.VISIBLE
            }

            handleInputsLoad()
        }
        // Imperial mode checks the non-height imperial inputs and then the combined
        // feet-and-inches height. Because of &&, the height check, and its error display, runs
        // only when the other inputs pass. Metric mode checks every metric input, height included.
        // Navigation happens only on success.
        btnContinue.setOnClickListener {
            var inputsValid = false
            if (!isMetric) {
                val nonHeightImperialInputs =
                    inputsList.filterTo(ArrayList()) { it.type == "imperial" && !it.isImperialHeight }
                inputsValid = FormValidationHelpers.isArrayInputsValid(nonHeightImperialInputs, true) && isImperialHeightValid()
            } else {
                val metricInputs = inputsList.filterTo(ArrayList()) { it.type == "metric" }
                inputsValid = FormValidationHelpers.isArrayInputsValid(metricInputs, true)
            }
            if (inputsValid) {
                navigateToLastStepForm()
            }
        }
    }

    private fun updateInputsAndValuesOnMetricChange() {
        if (isMetric) {
            updateHeightInputsAndValues("metric")
            updateInputsAndValues("metric")
        } else {
            updateHeightInputsAndValues("imperial")
            updateInputsAndValues("imperial")
        }
    }

    /**
     * Metric converts the stored feet and inches fields, which the height watchers keep in sync,
     * and shows the floored centimetres. Imperial first takes any typed centimetre value, then
     * splits the converted total inches into feet and inches. Setting the feet and inches text
     * re-fires the height watchers, which add back the fractions captured from the new stored
     * values.
     */
    private fun updateHeightInputsAndValues(type: String) {
        when (type) {
            "metric" -> {
                heightTotalInches = MetricsConvertHelpers.getTotalInchesFromImperial(HeightImperial(heightFeet, heightInches))
                heightCm = MetricsConvertHelpers.fromFeetInchesToCm(heightFeet, heightInches)
                tiEtHeightMetric.setText(floor(heightCm).toInt().toString())
            }
            "imperial" -> {
                if(tiEtHeightMetric.text.toString().isNotBlank()) {
                    heightCm = tiEtHeightMetric.text.toString().toFloat()
                }
                heightTotalInches = MetricsConvertHelpers.getTotalInchesFromCm(heightCm)
                heightFeet = MetricsConvertHelpers.getImperialFromTotalInches(heightTotalInches).ft
                heightInches = MetricsConvertHelpers.getImperialFromTotalInches(heightTotalInches).inX

                tiEtHeightFeetImperial.setText(floor(heightFeet).toInt().toString())
                tiEtHeightInchesImperial.setText(floor(heightInches).toInt().toString())
            }
        }
    }

    /**
     * Each measure combines the whole number typed in the outgoing unit with getDecimalPart of its
     * stored value. It then converts the result and shows it floored in the incoming unit. A blank
     * outgoing field converts the stored value unchanged.
     */
    private fun updateInputsAndValues(type: String) {
        when (type) {
            "metric" -> {
                if(tiEtChestImperial.text.toString().isNotBlank()) {
                    val decPartChest = MetricsConvertHelpers.getDecimalPart(chestInches)
                    chestInches = tiEtChestImperial.text.toString().toFloat() + decPartChest
                }
                chestCm = MetricsConvertHelpers.fromInchesToCm(chestInches)
                tiEtChestMetric.setText(floor(chestCm).toInt().toString())

                if(tiEtWaistImperial.text.toString().isNotBlank()) {
                    val decPartWaist = MetricsConvertHelpers.getDecimalPart(waistInches)
                    waistInches = tiEtWaistImperial.text.toString().toFloat() + decPartWaist
                }
                waistCm = MetricsConvertHelpers.fromInchesToCm(waistInches)
                tiEtWaistMetric.setText(floor(waistCm).toInt().toString())

                if(tiEtHipsImperial.text.toString().isNotBlank()) {
                    val decPartHips = MetricsConvertHelpers.getDecimalPart(hipsInches)
                    hipsInches = tiEtHipsImperial.text.toString().toFloat() + decPartHips
                }
                hipsCm = MetricsConvertHelpers.fromInchesToCm(hipsInches)
                tiEtHipsMetric.setText(floor(hipsCm).toInt().toString())
            }
            "imperial" -> {
                if(tiEtChestMetric.text.toString().isNotBlank()) {
                    val decPartChest = MetricsConvertHelpers.getDecimalPart(chestCm)
                    chestCm = tiEtChestMetric.text.toString().toFloat() + decPartChest
                }
                chestInches = MetricsConvertHelpers.getTotalInchesFromCm(chestCm)
                tiEtChestImperial.setText(floor(chestInches).toInt().toString())

                if(tiEtWaistMetric.text.toString().isNotBlank()) {
                    val decPartWaist = MetricsConvertHelpers.getDecimalPart(waistCm)
                    waistCm = tiEtWaistMetric.text.toString().toFloat() + decPartWaist
                }
                waistInches = MetricsConvertHelpers.getTotalInchesFromCm(waistCm)
                tiEtWaistImperial.setText(floor(waistInches).toInt().toString())

                if(tiEtHipsMetric.text.toString().isNotBlank()) {
                    val decPartHips = MetricsConvertHelpers.getDecimalPart(hipsCm)
                    hipsCm = tiEtHipsMetric.text.toString().toFloat() + decPartHips
                }
                hipsInches = MetricsConvertHelpers.getTotalInchesFromCm(hipsCm)
                tiEtHipsImperial.setText(floor(hipsInches).toInt().toString())
            }
        }
    }

    /**
     * Both checks run on purpose, because each one also refreshes its error display. The height is
     * valid only if neither check reported an error.
     */
    private fun isImperialHeightValid(): Boolean {
        val invalidFt =
            manageHeightFeetErrorMessage(tiEtHeightFeetImperial.text.toString())
        val invalidInches =
            manageHeightInchesErrorMessage(tiEtHeightInchesImperial.text.toString())

        return !invalidFt && !invalidInches
    }

    private fun setOnChangeSeekBarListener() {
        sbFitLooseControl.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Keeps each button enabled only while a step in its direction is possible, for
                // progress between 0 and 4.
                btnFitter.isEnabled = progress > 0
                btnLooser.isEnabled = progress < 4
                // The profile stores the fit on the subject data's scale, progress plus one.
                sexProfile?.fit = progress + 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Attaches a range watcher and a focus check to a single-value input. Bounds are inclusive and
     * the text is parsed with toInt. For example, with min 60 and max 150, "59" shows "60 - 150".
     * Float limits are rounded for the message.
     */
    private fun setOnChangeTextListeners(
        container: TextInputLayout,
        input: TextInputEditText,
        max: Float,
        min: Float
    ) {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Only valid text triggers updateSharedProfile, so an out-of-range or empty entry
                // never reaches the float fields or the profile.
                if (p0.isNullOrEmpty() || p0.toString().toInt() < min || p0.toString().toInt() > max) {
                    if(!init)
                        setInputError(container, "${min.roundToInt()} - ${max.roundToInt()}")
                } else {
                    setInputError(container, "")
                    updateSharedProfile()
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // On losing focus the value is checked again but not saved, because saving happens only in
        // the text watcher.
        input.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    val text = (view as TextInputEditText).text.toString()

                    if (text.isEmpty() || text.toInt() < min || text.toInt() > max) {
                        if(!init)
                            setInputError(container, "${min.roundToInt()} - ${max.roundToInt()}")
                    } else {
                        setInputError(container, "")
                    }
                }
            }
        }
    }

    /**
     * All field error messages, and the empty messages used on valid input, pass through here.
     */
    private fun setInputError(container: TextInputLayout, msg: String) {
        container.error = msg
    }

    private fun navigateToMainForm() {
        // Returns to the previous back-stack entry.
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Uses the stored float when it is positive and otherwise parses the field text, which must
     * then be numeric. fit is the raw slider progress from 0 to 4, while the profile stores
     * progress plus one. Hips are sent truncated, for example 98.7 cm becomes "98", while the
     * other measures keep their decimals.
     */
    private fun getSaveRecommendRequest(): SaveRecommendRequest {
        val request = SaveRecommendRequest()
        request.sk = data?.sk
        request.ck = data?.ck
        request.sex = selectedSex
        request.user = user
        request.fit = sbFitLooseControl.progress
        request.w = "adv"
        if (isMetric) {
            request.height = if(heightCm > 0.0) heightCm.toString() else tiEtHeightMetric.text.toString().toFloat().toString()
            request.chest = if(chestCm > 0.0) chestCm.toString() else tiEtChestMetric.text.toString().toFloat().toString()
            request.waist = if(waistCm > 0.0) waistCm.toString() else tiEtWaistMetric.text.toString().toFloat().toString()
            request.hips = if(hipsCm > 0.0) hipsCm.toInt().toString() else tiEtHipsMetric.text.toString().toFloat().toString()
            request.metricSystem = "metric"
            request.massSystem = "metric"
        } else {
            // Recomputed here so the request reflects the latest feet and inches. For example, 5
            // ft 9 in gives 69.0.
            heightTotalInches = (heightFeet * 12) + heightInches
            request.height = if(heightTotalInches > 0.0) heightTotalInches.toString() else ((tiEtHeightFeetImperial.text.toString().toFloat() * 12) + tiEtHeightInchesImperial.text.toString().toFloat()).toString()
            request.chest = if(chestInches > 0.0) chestInches.toString() else tiEtChestImperial.text.toString().toFloat().toString()
            request.waist = if(waistInches > 0.0) waistInches.toString() else tiEtWaistImperial.text.toString().toFloat().toString()
            request.hips = if(hipsInches > 0.0) hipsInches.toInt().toString() else tiEtHipsImperial.text.toString().toFloat().toString()
            request.metricSystem = "imperial"
            request.massSystem = "imperial"
        }

        return request
    }

    private fun navigateToLastStepForm() {
        // The request is built before the transaction, from the current fields and slider. Adding
        // to the back stack lets navigateToMainForm or Back return to this form.
        val saveRecommendRequest = this.getSaveRecommendRequest()

        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(
                R.id.fragment_container,
                LastStepFormFragment.newInstance(
                    product!!,
                    data!!,
                    saveRecommendRequest,
                    true,
                    selectedSex
                )
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Selects the metric and imperial subject defaults for the product sex and the current
     * selectedSex. It throws if the data or its sex is missing.
     */
    private fun updateSubjectData() {
        subjectDataMetric = DataExtractionUtils.getSubjectDataBySex(this.data?.data?.dataMetric!!, this.data?.sex!!, selectedSex)
        subjectDataImperial = DataExtractionUtils.getSubjectDataBySex(this.data?.data?.dataImperial!!, this.data?.sex!!, selectedSex)
    }

    /**
     * Order matters: new subject defaults, then merged values, then refreshed text fields, then
     * the slider reset from the new fit. Because init is already false here, refilled values
     * outside a limit show errors at once.
     */
    private fun updateDataAndViewsOnSexChange() {
        updateSubjectData()
        initMeasuresValues()
        setDefaultFormValues()
        initSeekBar()
    }
}
