/*
 * Takes the product id and the request a form screen built, both passed in its arguments, and
 * sends the request to the size service in a coroutine tied to this fragment's lifetime. On
 * success it writes the returned size into the result text and posts the event on EventBus; on a
 * SizeQueryException it replaces itself with ErrorFragment. The request crosses the Bundle as a
 * Gson JSON string and is parsed back in onCreate, so newInstance is how this fragment must be
 * created.
 */
package com.evmerex.sizebutton.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.evmerex.sizebutton.R
import com.evmerex.sizebutton.events.RecommendSizeEvent
import com.evmerex.sizequeryandroid.SizeQuery
import com.evmerex.sizequeryandroid.SizeQueryException
import com.evmerex.sizequeryandroid.model.PopupData
import com.evmerex.sizequeryandroid.model.SaveRecommendRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Last screen of the form: saves the measures, shows the recommended size and posts it to the
 * buttons as a RecommendSizeEvent.
 */
class ResultsFragment : Fragment(), CoroutineScope {

    private var product: String? = null
    private var request: SaveRecommendRequest? = null
    private lateinit var tvSize: TextView
    /**
     * Parent of every coroutine this fragment launches; onDestroy cancels it so a pending call
     * stops with the fragment.
     */
    private val job = Job()

    /**
     * Launched work resumes on the main thread, so the view and the fragment manager can be
     * touched right after the suspending call returns.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            product = it.getString("ARG_PRODUCT")
            // Reads the keys newInstance writes; without arguments both product and request stay
            // null.
            request = Gson().fromJson(it.getString("ARG_REQUEST"), SaveRecommendRequest::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.evmerex_fragment_results, container, false)
        tvSize = view.findViewById(R.id.tv_evmerex_result_size)
        view.findViewById<Button>(R.id.btn_evmerex_results_close).setOnClickListener {
            requireActivity().finish()
        }
        // Started only after tvSize is bound, because the result is written into it.
        saveRecommend()
        return view
    }

    private fun saveRecommend() {
        launch {
            try {
                // Suspends until the service answers; SizeQuery turns every failure except
                // cancellation into SizeQueryException, which the catch below handles.
                val response = SizeQuery(requireContext(), request?.user ?: "").saveRecommend(product!!, request!!)
                tvSize.text = response.evmerexSize
                EventBus.getDefault().post(RecommendSizeEvent(product, response))
            } catch (e: SizeQueryException) {
                e.printStackTrace()
                // commitAllowingStateLoss lets the swap go through even if the activity saved its
                // state while the call was running.
                parentFragmentManager.beginTransaction().replace(R.id.fragment_container, ErrorFragment.newInstance()).commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the job stops a running call before it can write into a destroyed view.
        job.cancel()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(product: String, request: SaveRecommendRequest, data: PopupData) =
            ResultsFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_PRODUCT", product)
                    putString("ARG_REQUEST", Gson().toJson(request))
                    putString("ARG_DATA", Gson().toJson(data))
                }
            }
    }
}
