/*
 * Form screen for the shoes zone: it reads the product id, user and popup data from its arguments,
 * and when Continue is tapped it turns the typed foot length into a save request. That request
 * also carries the popup's sex, sk and ck, and ResultsFragment slides in on the back stack to send
 * it. The popup data crosses the Bundle as Gson JSON.
 */
package com.evmerex.sizebutton.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.evmerex.sizebutton.R
import com.evmerex.sizequeryandroid.model.PopupData
import com.evmerex.sizequeryandroid.model.SaveRecommendRequest

/**
 * Form of the "shoes" zone: the foot length in centimetres.
 */
class ShoesFormFragment : Fragment() {

    private var product: String? = null
    private var user: String? = null
    private var data: PopupData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            product = it.getString("ARG_PRODUCT")
            user = it.getString("ARG_USER")
            // PopupData is rebuilt from the JSON string newInstance stored.
            data = Gson().fromJson(it.getString("ARG_DATA"), PopupData::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.evmerex_fragment_shoes_form, container, false)
        val tiEtFoot = view.findViewById<TextInputEditText>(R.id.ti_et_evmerex_foot)
        view.findViewById<Button>(R.id.btn_evmerex_shoes_continue).setOnClickListener {
            // Text that does not parse as a number, such as empty or "abc", makes the tap do
            // nothing; "26.5" gives 26.5.
            val foot = tiEtFoot.text.toString().toFloatOrNull() ?: return@setOnClickListener
            // The zone is fixed to shoes; sex, sk and ck are copied from the popup data and are
            // null when it had none.
            val request = SaveRecommendRequest(foot = foot, sex = data?.sex, sk = data?.sk, ck = data?.ck, user = user, w = "shoes")
            // Goes through the activity's fragment manager and adds a back stack entry, so Back
            // returns to this form.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.fragment_container, ResultsFragment.newInstance(product!!, request, data!!))
                .addToBackStack(null)
                .commit()
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(product: String, user: String, data: PopupData) =
            ShoesFormFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_PRODUCT", product)
                    putString("ARG_USER", user)
                    putString("ARG_DATA", Gson().toJson(data))
                }
            }
    }
}
