/*
 * Runs a body-measurements form step that keeps two input sets, metric and imperial, of which only
 * one is visible at a time. Height, weight, age and fit are first taken from a shared per-sex
 * profile and otherwise from default subject data chosen by sex. Switching units converts the
 * working values, refills the other set and rebuilds the InputShape list used for validation. Text
 * watchers check each field against its limits and write accepted values back through
 * persistSharedData. On continue, the visible set is validated, a SaveRecommendRequest is built
 * from the working fields, and the fragment is replaced by a further form step or, in only-height
 * mode, by results.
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
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * The working values live in the numeric fields below. persistSharedData copies them into
 * sexProfile, so the shared profile only sees a change after that call.
 */
class MainFormFragment : Fragment() {
    private var product: String? = null
    private var data: PopupData? = null
    private var user: String? = null
    /**
     * When true, the weight rows and the measures link are hidden, and continue goes straight to
     * the results screen.
     */
    private var isOnlyHeight: Boolean = false
    /**
     * Default subject data chosen by updateSubjectData; it is used for any value the shared
     * profile does not supply.
     */
    private var subjectDataMetric: SubjectData? = null
    private var subjectDataImperial: SubjectDataImperial? = null
    private lateinit var limitsImperial: LimitsImperial
    private lateinit var limitsMetric: LimitsMetric
    /**
     * Profile from SharedSexProfile for data.sex. Every write to it goes through ?., so a null
     * profile only means nothing is persisted.
     */
    private var sexProfile: Profile? = null

    // Metrics control:
    private var isMetric: Boolean = true

    // Views:
    private lateinit var formInputsMetricView: View
    private lateinit var formInputsImperialView: View
    private lateinit var llInputWeightImperial: LinearLayout
    private lateinit var llInputWeightMetric: LinearLayout
    private lateinit var llInputAgeImperial: LinearLayout
    private lateinit var llInputAgeMetric: LinearLayout
    private lateinit var tvYourMeasures: TextView
    private lateinit var sbFitLooseControl: SeekBar
    private lateinit var btnFitter: Button
    private lateinit var btnLooser: Button
    private lateinit var btnContinue: Button
    private lateinit var ivProductImage: ImageView
    /**
     * Taken from data.image in onCreate; the image view is filled and shown only when this is
     * non-blank.
     */
    private var imageProductURL: String? = null

    // Toggles:
    private lateinit var tgBtnCmIn: ToggleButton

    // Inputs
    private var inputsList: MutableCollection<InputShape> = mutableListOf()

    // Metrics
    private var heightCm = 0f
    /**
     * Feet and inches can carry fractional parts after a conversion. The text fields show floored
     * whole numbers, while these floats keep the fraction; the imperial text watchers preserve it.
     */
    private var heightFeet = 0f
    private var heightInches = 0f
    private var heightTotalInches = 0f
    private var weightKg = 0f
    private var weightLbs = 0f
    private var age = 0
    private lateinit var tilHeightMetric: TextInputLayout
    private lateinit var tiEtHeightMetric: TextInputEditText
    private lateinit var tilFeetImperial: TextInputLayout
    private lateinit var tiEtFeetImperial: TextInputEditText
    private lateinit var tilInchesImperial: TextInputLayout
    private lateinit var tiEtInchesImperial: TextInputEditText
    /**
     * Height limits in total inches, computed in onCreate; for example, a limit of 4 ft 10 in
     * becomes 58.
     */
    private var minInchesHeight = 0f
    private var maxInchesHeight = 0f
    /**
     * Integer total of the typed feet and inches. setCurrentInches updates it only when both
     * fields are non-empty, so otherwise it keeps the last complete total.
     */
    private var currentInchesHeight = 0
    private lateinit var tilWeightMetric: TextInputLayout
    private lateinit var tiEtWeightMetric: TextInputEditText
    private lateinit var tilWeightImperial: TextInputLayout
    private lateinit var tiEtWeightImperial: TextInputEditText
    private lateinit var tilAgeMainMetric: TextInputLayout
    private lateinit var tiEtAgeMainMetric: TextInputEditText
    private lateinit var tilAgeMainImperial: TextInputLayout
    private lateinit var tiEtAgeMainImperial: TextInputEditText
    /**
     * Stays true until onCreateView has filled the form. While true, failed checks set no error
     * text and the height checks report no error; passing checks still clear errors.
     */
    private var init: Boolean = true

    /**
     * Seek bar progress plus one, so progress 0..4 maps to fit 1..5.
     */
    private var fitValue: Int = 0
    private var selectedSex: String? = null

    /**
     * The order matters here: limits and subject data need data. updateSubjectData runs before
     * initSelectedSex, so on first creation selectedSex is still null when the defaults are
     * picked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            this.product = it.getString("ARG_PRODUCT")
            // Decodes the JSON that newInstance stored under the same key; if it is absent, the
            // data!! calls below throw.
            this.data = Gson().fromJson(it.getString("ARG_DATA"), PopupData::class.java)
            this.user = it.getString("ARG_USER")
        }

        inputsList = mutableListOf()

        limitsImperial = data!!.sexLimits!!.imperial
        limitsMetric = data!!.sexLimits!!.metric

        updateSubjectData()

        isOnlyHeight = data!!.onlyHeight!!

        // Total inches from feet and inX; for example, 5 ft and 2 in give 62.
        minInchesHeight = limitsImperial.height.min.ft * 12 + limitsImperial.height.min.inX
        maxInchesHeight = limitsImperial.height.max.ft * 12 + limitsImperial.height.max.inX
        // Starting total from the default imperial height, truncated to Int; for example, 5 ft 9.5
        // in gives 69.
        currentInchesHeight = (subjectDataImperial!!.height!!.ft * 12 + subjectDataImperial!!.height!!.inX).toInt()

        imageProductURL = data?.image

        // initSelectedSex must run first, because initMeasuresValues reads sexProfile.
        initSelectedSex()
        initMeasuresValues()
    }

    /**
     * Each value prefers what the profile already stores and otherwise falls back to the default
     * subject data; the !! throws if neither has it. Writing everything back at the end gives the
     * profile a complete set.
     */
    private fun initMeasuresValues() {
        heightCm = sexProfile?.metricHeight ?: subjectDataMetric?.height!!
        heightFeet = (sexProfile?.imperialHeight ?: subjectDataImperial?.height!!).ft
        heightInches = (sexProfile?.imperialHeight ?: subjectDataImperial?.height!!).inX
        // For example, 5 ft and 9.5 in give 69.5.
        heightTotalInches = (heightFeet * 12) + heightInches
        weightKg = sexProfile?.weightMet ?: subjectDataMetric?.weight!!
        weightLbs = sexProfile?.weightImp ?: subjectDataImperial?.weight!!
        age = sexProfile?.age ?: subjectDataMetric?.age!!
        fitValue = sexProfile?.fit ?: subjectDataMetric?.fit!!

        persistSharedData()
    }

    /**
     * For unisex and human products, a previously shared selection is kept, with male or boy as
     * the default. For any other value the selection is cleared. The profile is then looked up by
     * the product's data.sex.
     */
    private fun initSelectedSex() {
        // Elvis binds tighter than ==, so this reads (data?.sex ?: null) == "unisex", and null
        // data falls through to the last branch.
        if (data?.sex ?: null == "unisex") {
            selectedSex = SharedSexProfile.selectedSex ?: "male"
            SharedSexProfile.selectedSex = selectedSex
        } else if (data?.sex ?: null == "human") {
            selectedSex = SharedSexProfile.selectedSex ?: "boy"
            SharedSexProfile.selectedSex = selectedSex
        } else {
            selectedSex = null
            SharedSexProfile.selectedSex = null
        }
        sexProfile = SharedSexProfile.getProfile(data?.sex)
    }

    /**
     * Reads only the visible unit set. An empty field leaves its working value unchanged. Age
     * keeps its old value when the text is not an integer, while weight and height are parsed with
     * toFloat. Feet and inches are replaced by the typed values.
     */
    private fun updateSharedProfile() {
        if (isMetric) {
            if (!tiEtAgeMainMetric.text.toString().isEmpty()) {
                age = tiEtAgeMainMetric.text.toString().toIntOrNull() ?: age
            }

            if (!tiEtWeightMetric.text.toString().isEmpty()) {
                weightKg = tiEtWeightMetric.text.toString().toFloat()
            }

            if (!tiEtHeightMetric.text.toString().isEmpty()) {
                heightCm = tiEtHeightMetric.text.toString().toFloat()
            }
        } else {
            if (!tiEtAgeMainImperial.text.toString().isEmpty()) {
                age = tiEtAgeMainImperial.text.toString().toIntOrNull() ?: age
            }

            if (!tiEtWeightImperial.text.toString().isEmpty()) {
                weightLbs = tiEtWeightImperial.text.toString().toFloat()
            }

            if (!tiEtFeetImperial.text.toString().isEmpty()) {
                heightFeet = tiEtFeetImperial.text.toString().toFloat()
            }

            if (!tiEtInchesImperial.text.toString().isEmpty()) {
                heightInches = tiEtInchesImperial.text.toString().toFloat()
            }
        }
        persistSharedData()
    }

    /**
     * Copies every working field into the profile. A new HeightImperial is built on each call, and
     * the whole method does nothing when sexProfile is null.
     */
    private fun persistSharedData() {
        sexProfile?.metricHeight = heightCm
        sexProfile?.imperialHeight = HeightImperial(heightFeet, heightInches)
        sexProfile?.weightMet = weightKg
        sexProfile?.weightImp = weightLbs
        sexProfile?.fit = fitValue
        sexProfile?.age = age
    }

    /**
     * The order inside also matters. The views must be looked up before anything uses them. The
     * InputShape list must exist before initInputsListeners walks it. All watchers are attached
     * before setDefaultFormValues, so filling the fields runs them while init is still true. That
     * keeps errors hidden but lets valid values reach updateSharedProfile.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_form, container, false)
            .also {
                initViews(it)
                setOnClickListeners()
                initSeekBar()
                handleInputsLoad()
                initInputsListeners()
                setImperialHeightInputsListeners()
                setDefaultFormValues()
                // From here on, a failed check shows its range message.
                init = false
            }
    }

    /**
     * The lookups must finish before initInputsVisibility and the input helpers run, because those
     * use the lateinit views.
     */
    private fun initViews(it: View) {
        formInputsMetricView = it.findViewById(R.id.form_metric_inputs)
        formInputsImperialView = it.findViewById(R.id.form_imperial_inputs)
        llInputAgeImperial = it.findViewById(R.id.ll_input_age_imperial)
        llInputAgeMetric = it.findViewById(R.id.ll_input_age_metric)
        llInputWeightImperial = it.findViewById(R.id.ll_input_weight_imperial)
        llInputWeightMetric = it.findViewById(R.id.ll_input_weight_metric)
        tvYourMeasures = it.findViewById(R.id.tv_your_measures)
        sbFitLooseControl = it.findViewById(R.id.sb_fit_loose_control)
        btnFitter = it.findViewById(R.id.btn_fit_controller)
        btnLooser = it.findViewById(R.id.btn_loose_controller)
        tgBtnCmIn = it.findViewById(R.id.toggle_cm_in)
        btnContinue = it.findViewById(R.id.btn_main_continue)
        ivProductImage = it.findViewById(R.id.iv_product_main)

        initMetricInputs(it)
        initImperialInputs(it)
        initSexRadioGroup(it)

        // Must run before handleInputsLoad, which records each row's visibility in
        // InputShape.inputVisible.
        initInputsVisibility()
        initImageView()
    }

    /**
     * Glide loads the image asynchronously into the view. With a blank URL, the view keeps its
     * layout visibility.
     */
    private fun initImageView() {
        if (!imageProductURL.isNullOrBlank()) {
            Glide.with(this)
                .load(imageProductURL)
                .into(ivProductImage)

            ivProductImage.visibility = View.VISIBLE
        }
    }

    /**
     * Only the only-height case changes anything; otherwise the layout defaults stay.
     */
    private fun initInputsVisibility() {
        if (isOnlyHeight) {
            llInputWeightMetric.visibility = View.GONE
            llInputWeightImperial.visibility = View.GONE
            llInputAgeMetric.visibility = View.VISIBLE
            llInputAgeImperial.visibility = View.VISIBLE
            tvYourMeasures.visibility = View.GONE
            btnContinue.setText(R.string.buttons_recommendme)
        }
    }

    /**
     * Select-all-on-focus makes typing replace the whole prefilled value.
     */
    private fun initMetricInputs(it: View) {
        tilHeightMetric = it.findViewById(R.id.til_height_metric)
        tiEtHeightMetric = it.findViewById(R.id.ti_et_height_metric)
        tiEtHeightMetric.setSelectAllOnFocus(true)

        tilWeightMetric = it.findViewById(R.id.til_weight_metric)
        tiEtWeightMetric = it.findViewById(R.id.ti_et_weight_metric)
        tiEtWeightMetric.setSelectAllOnFocus(true)

        tilAgeMainMetric = it.findViewById(R.id.til_age_main_metric)
        tiEtAgeMainMetric = it.findViewById(R.id.ti_et_age_main_metric)
        tiEtAgeMainMetric.setSelectAllOnFocus(true)
    }

    private fun initImperialInputs(it: View) {
        tilInchesImperial = it.findViewById(R.id.til_inches_main)
        tiEtInchesImperial = it.findViewById(R.id.ti_et_inches_main)
        tiEtInchesImperial.setSelectAllOnFocus(true)

        tilFeetImperial = it.findViewById(R.id.til_feet_main)
        tiEtFeetImperial = it.findViewById(R.id.ti_et_feet_main)
        tiEtFeetImperial.setSelectAllOnFocus(true)

        tilWeightImperial = it.findViewById(R.id.til_weight_imperial)
        tiEtWeightImperial = it.findViewById(R.id.ti_et_weight_imperial)
        tiEtWeightImperial.setSelectAllOnFocus(true)

        tilAgeMainImperial = it.findViewById(R.id.til_age_main_imperial)
        tiEtAgeMainImperial = it.findViewById(R.id.ti_et_age_main_imperial)
        tiEtAgeMainImperial.setSelectAllOnFocus(true)
    }

    /**
     * Shows the sex or human radio group for unisex and human products and checks its default
     * button. The default overrides the selection made in initSelectedSex. A later change updates
     * the shared selection, refetches the profile and reloads values and fields.
     */
    private fun initSexRadioGroup(it: View) {
        if (data?.sex ?: null == "unisex") {
            it.findViewById<View>(R.id.iSex).visibility = View.VISIBLE
            val group = it.findViewById<RadioGroup>(R.id.rgSex)
            // The default is checked before the listener is attached, so it does not trigger
            // updateDataAndViewsOnSexChange.
            group.check(R.id.male)
            selectedSex = "male"
            SharedSexProfile.selectedSex = selectedSex

            group.setOnCheckedChangeListener { _, checkedId ->

                selectedSex = if (checkedId == R.id.male) "male" else "female"
                SharedSexProfile.selectedSex = selectedSex

                sexProfile = SharedSexProfile.getProfile(data?.sex)
                updateDataAndViewsOnSexChange()
            }
        } else if (data?.sex ?: null == "human") {
            it.findViewById<View>(R.id.iHuman).visibility = View.VISIBLE
            val group = it.findViewById<RadioGroup>(R.id.rgHuman)
            group.check(R.id.adult)
            selectedSex = "male"
            SharedSexProfile.selectedSex = selectedSex

            group.setOnCheckedChangeListener { _, checkedId ->
                selectedSex = if (checkedId == R.id.adult) "male" else "boy"
                SharedSexProfile.selectedSex = selectedSex

                sexProfile = SharedSexProfile.getProfile(data?.sex)
                updateDataAndViewsOnSexChange()
            }
        } else {
            // Other products use data.sex itself as the selection.
            selectedSex = data?.sex
            SharedSexProfile.selectedSex = data?.sex
        }
        sexProfile = SharedSexProfile.getProfile(data?.sex)
    }

    /**
     * Progress is fit minus one, so a default fit of 3 gives progress 2. The listener is attached
     * after the progress is set. On the first call, the initial value therefore skips
     * onProgressChanged; on later calls from a sex change, the earlier listener is still attached.
     */
    private fun initSeekBar() {
        sbFitLooseControl.progress = subjectDataMetric!!.fit - 1
        sbFitLooseControl.max = 4
        sbFitLooseControl.incrementProgressBy(1)
        setOnChangeSeekBarListener()
    }

    private fun setOnClickListeners() {
        tvYourMeasures.setOnClickListener {
            navigateToYourMeasuresForm()
        }

        // Steps one notch tighter. SeekBar clamps progress to 0..max, and the change listener
        // disables this button once progress reaches 0.
        btnFitter.setOnClickListener {
            if (sbFitLooseControl.progress < 0) {
                sbFitLooseControl.progress = 0
                return@setOnClickListener
            }

            sbFitLooseControl.progress = sbFitLooseControl.progress - 1
        }

        // Steps one notch looser; the listener disables this button once progress reaches 4.
        btnLooser.setOnClickListener {
            if (sbFitLooseControl.progress > 4) {
                sbFitLooseControl.progress = 4
                return@setOnClickListener
            }

            sbFitLooseControl.progress = sbFitLooseControl.progress + 1
        }

        // Checked means imperial. Values are converted from the set being left before the
        // visibility flips. The list is then rebuilt so that each InputShape records which set is
        // active.
        tgBtnCmIn.setOnCheckedChangeListener { button, isChecked ->
            if (!isChecked) {
                isMetric = true
                updateInputsAndValuesOnMetricChange()
                this.formInputsMetricView.visibility = View.VISIBLE
                this.formInputsImperialView.visibility = View.GONE;
            } else {
                isMetric = false
                updateInputsAndValuesOnMetricChange()
                this.formInputsMetricView.visibility = View.GONE
                this.formInputsImperialView.visibility = View.VISIBLE
            }

            handleInputsLoad()
        }

        // Validates only the visible unit set. The imperial feet and inches entries are left out
        // of the per-field check, because their combined total is checked by
        // isImperialHeightValid.
        btnContinue.setOnClickListener {
            val isValidForm = if (!isMetric) {
                val imperialInputs = inputsList.filter { it.type == "imperial" && !(it.isImperialHeight) }.toMutableList()
                // Because && short-circuits, the height check and its messages only run after the
                // other imperial fields pass.
                FormValidationHelpers.isArrayInputsValid(imperialInputs, true) && isImperialHeightValid()
            } else {
                val metricInputs = inputsList.filter { it.type == "metric" }.toMutableList()
                FormValidationHelpers.isArrayInputsValid(metricInputs, true)
            }

            if (isValidForm) {
                // The working values are persisted before leaving, so a later step reading the
                // shared profile sees them.
                persistSharedData()
                if (!isOnlyHeight) {
                    navigateToLastStepForm()
                } else {
                    navigateToRecommend()
                }
            }
        }
    }

    /**
     * The direction comes from isMetric, which the toggle has already set.
     */
    private fun updateInputsAndValuesOnMetricChange() {
        if (isMetric) {
            // Replace from imperial to metric
            updateHeightInputsAndValues("metric")
            updateInputsAndValues("metric")
        } else {
            // Replace from metric to imperial
            updateHeightInputsAndValues("imperial")
            updateInputsAndValues("imperial")
        }
    }

    /**
     * Going to imperial, it takes cm from the metric field when that field is not blank, converts
     * it to total inches and splits that into feet and inches. The fields show floored parts,
     * while the floats keep the fraction. For example, 5 ft 8.9 in shows 5 and 8 but keeps
     * heightInches at 8.9.
     */
    private fun updateHeightInputsAndValues(type: String) {
        if (type == "imperial") {
            // ***** Transform to imperial *****
            val s = tiEtHeightMetric.text.toString()
            if (!s.isNullOrBlank()) {
                heightCm = s.toFloat()
            }
            heightTotalInches = MetricsConvertHelpers.getTotalInchesFromCm(heightCm)

            heightFeet = MetricsConvertHelpers.getImperialFromTotalInches(heightTotalInches).ft
            heightInches = MetricsConvertHelpers.getImperialFromTotalInches(heightTotalInches).inX

            tiEtFeetImperial.setText(floor(heightFeet).toInt().toString())
            tiEtInchesImperial.setText(floor(heightInches).toInt().toString())
        } else if (type == "metric") {
            // ***** Transform to metric *****
            heightTotalInches = MetricsConvertHelpers.getTotalInchesFromImperial(HeightImperial(heightFeet, heightInches))
            // Going to metric, it converts from the working feet and inches, not the text. The
            // imperial watchers keep those in step with what was typed.
            heightCm = MetricsConvertHelpers.fromFeetInchesToCm(heightFeet, heightInches)

            tiEtHeightMetric.setText(floor(heightCm).toInt().toString())
        }
    }

    /**
     * The typed whole number is combined with the decimal part of the previous weight. This stops
     * a floored display from losing the fraction across toggles: with 70.4 stored and a decimal
     * part of 0.4, a field showing 70 gives back 70.4.
     */
    private fun updateInputsAndValues(type: String) {
        if (type == "imperial") {
            // ***** Transform to imperial *****
            val s = tiEtWeightMetric.text.toString()
            if (!s.isNullOrBlank()) {
                weightKg = s.toFloat() + abs(MetricsConvertHelpers.getDecimalPart(weightKg))
            }
            weightLbs = MetricsConvertHelpers.fromKgToPounds(weightKg)

            tiEtWeightImperial.setText(floor(weightLbs).toInt().toString())
        } else if (type == "metric") {
            // ***** Transform to metric *****
            val s = tiEtWeightImperial.text.toString()
            if (!s.isNullOrBlank()) {
                weightLbs = s.toFloat() + MetricsConvertHelpers.getDecimalPart(weightLbs)
            }
            weightKg = MetricsConvertHelpers.fromPoundsToKgs(weightLbs)

            tiEtWeightMetric.setText(floor(weightKg).toInt().toString())
        }
    }

    /**
     * Both checks run so that both fields get their messages. Each returns true only when it has
     * shown an error, so while init is true this always returns true.
     */
    private fun isImperialHeightValid(): Boolean {
        val feet = tiEtFeetImperial.text.toString()
        val inches = tiEtInchesImperial.text.toString()

        val hasFeetError = manageHeightFeetErrorMessage(feet)
        val hasInchesError = manageHeightInchesErrorMessage(inches)

        return (!hasFeetError && !hasInchesError)
    }

    /**
     * At progress 0 the tighter button is disabled, and at 4 the looser one. The derived fit is
     * written straight into the profile.
     */
    private fun setOnChangeSeekBarListener() {
        sbFitLooseControl.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, prog: Int, fromUser: Boolean) {
                btnFitter.isEnabled = !(prog <= 0)
                btnLooser.isEnabled = !(prog >= 4)

                fitValue = prog + 1
                sexProfile?.fit = fitValue
            }

            override fun onStartTrackingTouch(seek: SeekBar) {}
            override fun onStopTrackingTouch(seek: SeekBar) {}
        })
    }

    /**
     * Entries marked skipListener get their watchers from setImperialHeightInputsListeners
     * instead. This runs once per view creation, while handleInputsLoad reruns on each toggle; the
     * watchers stay bound to the views with the limits captured here.
     */
    private fun initInputsListeners() {
        for (input in inputsList) {
            if (input.skipListener) {
                continue
            }

            setOnChangeTextListeners(
                input.container!!,
                input.input!!,
                input.max,
                input.min
            )
        }
    }

    /**
     * Rebuilds seven entries, covering both unit sets. The active flag is isMetric for metric
     * entries and its negation for imperial ones. Row visibilities are read at call time, so they
     * must already be set.
     */
    private fun handleInputsLoad() {
        inputsList.clear()
        inputsList.add(
            InputShape(
                tilHeightMetric,
                tiEtHeightMetric,
                limitsMetric.height.max,
                limitsMetric.height.min,
                "metric",
                isMetric
            )
        )

        // The feet and inches entries carry per-part limits rather than a total, and are excluded
        // from the per-field check on continue.
        inputsList.add(
            InputShape(
                tilFeetImperial,
                tiEtFeetImperial,
                limitsImperial.height.max.ft,
                limitsImperial.height.min.ft,
                "imperial",
                !isMetric,
                skipListener = true,
                isImperialHeight = true
            )
        )
        inputsList.add(
            InputShape(
                tilInchesImperial,
                tiEtInchesImperial,
                limitsImperial.height.max.inX,
                limitsImperial.height.min.inX,
                "imperial",
                !isMetric,
                skipListener = true,
                isImperialHeight = true
            )
        )
        inputsList.add(
            InputShape(
                tilWeightMetric,
                tiEtWeightMetric,
                limitsMetric.weight.max,
                limitsMetric.weight.min,
                "metric",
                isMetric,
                inputVisible = this.llInputWeightMetric.visibility
            )
        )
        inputsList.add(
            InputShape(
                tilWeightImperial,
                tiEtWeightImperial,
                limitsImperial.weight.max,
                limitsImperial.weight.min,
                "imperial",
                !isMetric,
                inputVisible = this.llInputWeightImperial.visibility
            )
        )
        inputsList.add(
            InputShape(
                tilAgeMainMetric,
                tiEtAgeMainMetric,
                limitsMetric.age.max,
                limitsMetric.age.min,
                "metric",
                isMetric,
                inputVisible = this.llInputAgeMetric.visibility
            )
        )
        inputsList.add(
            InputShape(
                tilAgeMainImperial,
                tiEtAgeMainImperial,
                limitsImperial.age.max,
                limitsImperial.age.min,
                "imperial",
                !isMetric,
                inputVisible = this.llInputAgeImperial.visibility
            )
        )
    }

    /**
     * Metric height is rounded while every other value is floored: 170.6 cm shows 171, but 70.9 kg
     * shows 70. Each setText runs the attached watchers.
     */
    private fun setDefaultFormValues() {
        tiEtHeightMetric.setText(heightCm.roundToInt().toString())
        tiEtFeetImperial.setText(floor(heightFeet).toInt().toString())
        tiEtInchesImperial.setText(floor(heightInches).toInt().toString())

        tiEtWeightMetric.setText(floor(weightKg).toInt().toString())
        tiEtWeightImperial.setText(floor(weightLbs).toInt().toString())

        // Age comes from the profile age loaded in initMeasuresValues.
        tiEtAgeMainMetric.setText(age.toString())
        tiEtAgeMainImperial.setText(age.toString())
    }

    /**
     * Each imperial height field gets three watchers, run in order. The first checks the range on
     * every change. The second saves the fraction of the current working value before the edit.
     * The third sets the working value to the typed integer plus that saved fraction. For example,
     * with 8.9 in stored and 9 typed, the fraction 0.9 is kept and heightInches becomes 9.9.
     */
    private fun setImperialHeightInputsListeners() {
        // Locals captured by the watcher objects; the before and after watchers of the same field
        // share them.
        var intPartFt = 0
        var decPartFt = 0f
        tiEtFeetImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                manageHeightFeetErrorMessage(s.toString())
            }
        })

        tiEtFeetImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                intPartFt = heightFeet.toInt()
                decPartFt = heightFeet - intPartFt
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        tiEtFeetImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                manageHeightFeetErrorMessage(editable.toString())
                // Manage decimals on change:
                if (editable.toString().isNotBlank()) {
                    intPartFt = editable.toString().toInt()
                    heightFeet = intPartFt + decPartFt
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        var intPartIn = 0
        var decPartIn = 0f
        tiEtInchesImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                manageHeightInchesErrorMessage(s.toString())
            }
        })
        tiEtInchesImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                intPartIn = heightInches.toInt()
                decPartIn = heightInches - intPartIn
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        tiEtInchesImperial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                manageHeightInchesErrorMessage(editable.toString())
                // Manage decimals on change:
                if (editable.toString().isNotBlank()) {
                    intPartIn = editable.toString().toInt()
                    heightInches = intPartIn + decPartIn
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        // Losing focus reruns the combined check, so leaving a field shows its message.
        tiEtFeetImperial.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val feet = (view as TextInputEditText).text.toString()
                manageHeightFeetErrorMessage(feet)
            }
        }
        tiEtInchesImperial.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val inches = (view as TextInputEditText).text.toString()
                manageHeightInchesErrorMessage(inches)
            }
        }
    }

    /**
     * Recomputes the total from the feet field and this text. The height passes when inches is
     * non-empty, the total lies within the min and max, and inches is at most 11. With limits of
     * 58..84, for example, 5 ft 12 in fails on the 11 test although its total of 72 is in range.
     * Success clears both fields; failure after init puts the same range message on both.
     */
    private fun manageHeightInchesErrorMessage(inches: String): Boolean {
        setCurrentInches(tiEtFeetImperial.text.toString(), inches)
        return if (
            !(inches.isNullOrEmpty())
            && !(currentInchesHeight < minInchesHeight)
            && !(currentInchesHeight > maxInchesHeight)
            && !(inches.toInt() > 11)
        ) {
            setInputError(tilInchesImperial, "")
            setInputError(tilFeetImperial, "")
            false
        } else {
            if (!init) {
                setInputError(
                    tilInchesImperial,
                    "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
                )
                setInputError(
                    tilFeetImperial,
                    "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
                )
                true
            } else {
                false
            }
        }
    }

    /**
     * Same as the inches check, except that it has no upper bound on the inches part.
     */
    private fun manageHeightFeetErrorMessage(feet: String): Boolean {
        setCurrentInches(feet, tiEtInchesImperial.text.toString())
        return if (
            !(feet.isNullOrEmpty())
            && !(currentInchesHeight < minInchesHeight)
            && !(currentInchesHeight > maxInchesHeight)
        ) {
            setInputError(tilFeetImperial, "")
            setInputError(tilInchesImperial, "")
            false
        } else {
            if (!init) {
                setInputError(
                    tilFeetImperial,
                    "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
                )
                setInputError(
                    tilInchesImperial,
                    "${limitsImperial.height.min.ft.roundToInt()} ft. ${limitsImperial.height.min.inX.roundToInt()} in. - ${limitsImperial.height.max.ft.roundToInt()} ft. ${limitsImperial.height.max.inX.roundToInt()} in."
                )
                true
            } else {
                false
            }
        }
    }

    /**
     * For example, "5" and "7" give 67. If either field is empty, the previous total stays, and
     * the empty field is caught by the isNullOrEmpty test in the callers.
     */
    private fun setCurrentInches(feet: String, inches: String) {
        if (!feet.isNullOrEmpty() && !inches.isNullOrEmpty()) {
            currentInchesHeight = (feet.toInt() * 12 + inches.toInt())
        }
    }

    /**
     * Three hooks apply one rule: the text must be an integer between min and max inclusive, so
     * text such as "70.5" fails toIntOrNull. Only the onTextChanged hook writes accepted values
     * through updateSharedProfile. The message shows rounded limits, for example "30 - 250".
     */
    private fun setOnChangeTextListeners(container: TextInputLayout, input: TextInputEditText, max: Float, min: Float) {
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The Int is compared with the Float limits after promotion, so a max of 99.5
                // accepts 99 but not 100.
                if (
                    s.toString().toIntOrNull() != null
                    && !(s.toString().toInt() < min)
                    && !(s.toString().toInt() > max)
                ) {
                    setInputError(container, "")
                    updateSharedProfile()
                }
                else {
                    if (!init) {
                        setInputError(container, "${min.roundToInt()} - ${max.roundToInt()}")
                    }
                }
            }
        })

        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (
                    editable.toString().toIntOrNull() != null
                    && !(editable.toString().toInt() < min)
                    && !(editable.toString().toInt() > max)
                ) {
                    setInputError(container, "")
                } else {
                    if (!init) {
                        setInputError(container, "${min.roundToInt()} - ${max.roundToInt()}")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        input.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val v = (view as TextInputEditText).text.toString()
                if (v.toIntOrNull() != null
                    && !(v.toInt() < min)
                    && !(v.toInt() > max)
                ) {
                    setInputError(container, "")
                } else {
                    if (!init) {
                        setInputError(container, "${min.roundToInt()} - ${max.roundToInt()}")
                    }
                }
            }
        }
    }

    /**
     * An empty message hides the layout's error.
     */
    private fun setInputError(container: TextInputLayout, msg: String) {
        container.error = msg;
    }

    /**
     * Opens the measures form only when product is non-empty and data has measurements. It is
     * added to the back stack, so back returns here.
     */
    private fun navigateToYourMeasuresForm() {
        if (
            !(product.isNullOrEmpty())
            && data != null
            && !(data?.measurements.isNullOrEmpty())
        ) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    YourMeasuresFormFragment.newInstance(
                        this.product!!,
                        this.user!!,
                        this.data!!,
                        this.selectedSex!!
                    )
                )
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Passes the request built now, together with the selected sex, to the next form step and
     * slides it in from the right.
     */
    private fun navigateToLastStepForm() {
        val saveRecommendRequest = getSaveRecommendRequest()
        this.requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(
                R.id.fragment_container, LastStepFormFragment.newInstance(
                    this.product!!, this.data!!, saveRecommendRequest, false, this.selectedSex
                )
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * In only-height mode the request goes straight to the results screen.
     */
    private fun navigateToRecommend() {
        val saveRecommendRequest = getSaveRecommendRequest()

        this.requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(
                R.id.fragment_container, ResultsFragment.newInstance(
                    this.product!!,
                    saveRecommendRequest,
                    this.data!!
                )
            ).addToBackStack(null)
            .commit()
    }

    /**
     * Positive working values take priority over the text, which is parsed only when a value is
     * zero or below. Age always comes from the visible age field. fit carries the raw seek bar
     * progress 0..4, one less than fitValue. sex falls back from selectedSex to data.sex.
     */
    private fun getSaveRecommendRequest(): SaveRecommendRequest {
        return SaveRecommendRequest().also {
            it.sk = data?.sk
            it.ck = data?.ck
            it.sex = selectedSex ?: data?.sex ?: null
            it.user = user
            it.fit = sbFitLooseControl.progress
            it.w = "basic"

            if (isMetric) {
                it.age = tiEtAgeMainMetric.text.toString().toInt()
                it.weight = (if (weightKg > 0) weightKg else tiEtWeightMetric.text.toString().toFloat()).toString()
                it.height = (if (heightCm > 0) heightCm else tiEtHeightMetric.text.toString().toFloat()).toString()
                it.metricSystem = "metric"
                it.massSystem = "metric"
            } else {
                it.age = tiEtAgeMainImperial.text.toString().toInt()
                it.weight = (if (weightLbs > 0) weightLbs else tiEtWeightImperial.text.toString().toFloat()).toString()
                // Imperial height is sent as total inches; for example, 5 ft 9.5 in is sent as
                // "69.5".
                heightTotalInches = (heightFeet * 12) + heightInches
                it.height = (if (heightTotalInches > 0) heightTotalInches else (tiEtFeetImperial.text.toString().toFloat() * 12) + tiEtInchesImperial.text.toString().toFloat()).toString()
                it.metricSystem = "imperial"
                it.massSystem = "imperial"
            }
        }
    }

    /**
     * Picks the default subject data for the product's sex and the current selection from both the
     * metric and the imperial datasets; the !! calls throw when a dataset or the sex is missing.
     */
    private fun updateSubjectData() {
        subjectDataMetric = DataExtractionUtils.getSubjectDataBySex(
            dataMetric = data?.data?.dataMetric!!,
            sex = data?.sex!!,
            selectedSex = selectedSex
        )

        subjectDataImperial = DataExtractionUtils.getSubjectDataBySex(
            data?.data?.dataImperial!!,
            data?.sex!!,
            selectedSex
        )
    }

    /**
     * Order: new defaults first, then working values that prefer the newly fetched profile, then
     * the refilled fields, whose watchers now run with init false, and finally the seek bar from
     * the default subject fit.
     */
    private fun updateDataAndViewsOnSexChange() {
        updateSubjectData()
        initMeasuresValues()
        setDefaultFormValues()
        initSeekBar()
    }

    companion object {
        /**
         * Fragment initialization. You must fill the fragments argument
         * with the data model: PopupData.
         *
         * @param product Product key.
         * @param user User.
         * @param data Information about a product.
         * @return A new instance of fragment MainFormFragment.
         */

        @JvmStatic
        fun newInstance(product: String, user: String, data: PopupData) =
            MainFormFragment().apply {
                // The keys must match those read in onCreate; data travels as a Gson JSON string.
                arguments = Bundle().apply {
                    putString("ARG_DATA", Gson().toJson(data))
                    putString("ARG_PRODUCT", product)
                    putString("ARG_USER", user)
                }
            }

    }
}
