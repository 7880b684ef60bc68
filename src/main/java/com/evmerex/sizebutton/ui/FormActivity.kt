/*
 * Hosts the sizing form: it reads product, user and logo from intent extras, builds a SizeQuery
 * client, then shows a loader while a coroutine requests popup data. The response picks the next
 * fragment: the shoes form for zone "shoes", the main form otherwise, or the error fragment when
 * SizeQueryException is thrown. getIntentExtras must run before initializeRequester and
 * initializeLogo, which read the fields it sets, and job must exist before fetchPopupData
 * launches.
 */
package com.evmerex.sizebutton.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.evmerex.sizebutton.R
import com.evmerex.sizebutton.ui.dialog.PrivacyDialog
import com.evmerex.sizebutton.ui.fragments.ErrorFragment
import com.evmerex.sizebutton.ui.fragments.LoaderFragment
import com.evmerex.sizebutton.ui.fragments.MainFormFragment
import com.evmerex.sizebutton.ui.fragments.ShoesFormFragment
import com.evmerex.sizequeryandroid.SizeQuery
import com.evmerex.sizequeryandroid.SizeQueryException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FormActivity : AppCompatActivity(), CoroutineScope {

    /**
     * The same object as this, set in onCreate before any fragment swap.
     */
    private lateinit var activity: FormActivity
    private lateinit var requester: SizeQuery
    private var logoUrl: String? = null

    /**
     * Defaults used when the matching intent extra is missing.
     */
    private var productId = "BABY_UPPER"
    private var logoResId = R.drawable.logo_evmerex_v1
    private var user = "AnonymousUser"

    private lateinit var job: Job

    /**
     * Coroutines run on the main thread and belong to job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        activity = this

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.hide()

        getIntentExtras()
        initializeRequester()
        initializePrivacyButton()
        initializeLogo()
        initializeCloseButton()
        fetchPopupData()
    }

    private fun replaceFragment(fragment: Fragment, idFragmentLayout: Int){
        // Skips the swap once the fragment manager is destroyed, for example when the coroutine
        // finishes after the activity is gone.
        if (activity.supportFragmentManager.isDestroyed) return
        activity.supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left
            )
            replace(idFragmentLayout, fragment)
            // Allows committing after state is saved, so a response arriving while paused still
            // swaps fragments, though that swap may be lost on restore.
            commitAllowingStateLoss()
        }
    }

    private fun initializeRequester() {
        job = Job()
        requester = SizeQuery(this, user)
    }

    private fun initializePrivacyButton() {
        val privacyButton = findViewById<Button>(R.id.btnPrivacy)
        privacyButton.setOnClickListener {
            PrivacyDialog().show(this)
        }
    }

    private fun initializeLogo() {
        val logoImage = findViewById<ImageView>(R.id.ivLogo)
        // A remote logo from the popup response wins; before it arrives, or if it is blank, the
        // resource id is shown.
        if (!logoUrl.isNullOrBlank()) {
            Glide.with(this).load(logoUrl).into(logoImage)
        } else {
            logoImage.setImageResource(logoResId)
        }
    }

    private fun initializeCloseButton() {
        val closeButton = findViewById<View>(R.id.close)
        closeButton.setOnClickListener {
            this@FormActivity.finish()
        }
    }

    private fun getIntentExtras(){
        intent.run {
            getStringExtra("PRODUCT_DATA_KEY")?.let { productId = it }
            getStringExtra("USER_RES_ID_KEY")?.let { user = it }
            // -1 marks an absent extra, which keeps the default logo resource.
            val intentLogoResId = getIntExtra("LOGO_RES_ID_KEY", -1)
            if(intentLogoResId != -1) this@FormActivity.logoResId = intentLogoResId
        }
    }

    private fun showLoader(){
        replaceFragment(
            LoaderFragment.newInstance(),
            R.id.fragment_container,
        )
    }

    private fun fetchPopupData(){
        showLoader()
        launch {
            try {
                // The logo and zone from this response drive the logo refresh and the fragment
                // choice below.
                val initResponse = requester.openPopup(productId)
                logoUrl = initResponse.logo
                // Called again so a non-blank remote logo replaces the resource shown at startup.
                initializeLogo()

                if (initResponse.zone == "shoes") {
                    replaceFragment(
                        ShoesFormFragment.newInstance(productId, user, initResponse),
                        R.id.fragment_container
                    )
                    // Returns from the launch block so the main form is not also shown.
                    return@launch
                }

                replaceFragment(
                    MainFormFragment.newInstance(productId, user, initResponse),
                    R.id.fragment_container,
                )
            } catch (e: SizeQueryException) {
                // Only SizeQueryException is caught here, and the loader is then replaced by the
                // error fragment.
                e.printStackTrace()
                replaceFragment(
                    ErrorFragment.newInstance(),
                    R.id.fragment_container,
                )
            }
        }
    }
}
