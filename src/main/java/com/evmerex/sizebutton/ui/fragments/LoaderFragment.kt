/*
 * Fragment that only inflates the loader layout, with no arguments or state of its own.
 */
package com.evmerex.sizebutton.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evmerex.sizebutton.R

class LoaderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.evmerex_fragment_loader, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance() = LoaderFragment()
    }
}
