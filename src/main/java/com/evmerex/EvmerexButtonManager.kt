/*
 * Exposes the native EvmerexButton to React Native as the view "EvmerexButton". Each created view
 * gets an empty EvmerexButtonData entry, and the productId, user and logoResName props only write
 * into that entry. After each prop transaction, once productId and user are both non-null, the
 * entry is turned into a configuration and passed to initialize. The button's size listener
 * forwards each recommendation to JS as a "recommendedSize" event, bubbled as onRecommendedSize.
 * Dropping a view removes its entry.
 */
package com.evmerex

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.evmerex.sizebutton.EvmerexButton
import com.evmerex.sizebutton.listeners.EvmerexButtonListenerAdapter
import com.evmerex.sizebutton.model.EvmerexButtonConfiguration
import com.evmerex.sizequeryandroid.model.SaveRecommendResponse

class EvmerexButtonManager(reactContext: ReactApplicationContext) : SimpleViewManager<EvmerexButton>() {

    companion object {
        private const val TAG = "EvmerexButtonManager"
        private const val REACT_CLASS = "EvmerexButton"
    }

    private val mCallerContext = reactContext
    /**
     * Keyed by view instance; the setters use a safe call, so they change nothing for a view with
     * no entry, such as one already dropped.
     */
    private val buttons = mutableMapOf<EvmerexButton, EvmerexButtonData>()

    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
        return mapOf(
            "recommendedSize" to
                mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onRecommendedSize"))
        )
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): EvmerexButton {
        // Declared before assignment so the listener below can read button.id when an event fires,
        // which targets the event at this view.
        lateinit var button: EvmerexButton
        button = EvmerexButton(reactContext)
        button.setOnSizeListener(object : EvmerexButtonListenerAdapter {
            override fun onRecommendedSize(productId: String?, data: SaveRecommendResponse?) {
                val recommendedSizeEvent: WritableMap = Arguments.createMap()
                // Only sizeCountry is sent to JS, and a null response sends a null value.
                recommendedSizeEvent.putString("sizeCountry", data?.evmerexSizeCountry)
                val reactContext = reactContext
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                    button.id,
                    "recommendedSize",
                    recommendedSizeEvent
                )
            }

        })
        buttons.put(button, EvmerexButtonData(null, null, null))
        return button
    }

    override fun onDropViewInstance(view: EvmerexButton) {
        super.onDropViewInstance(view)
        buttons.remove(view)
    }

    /**
     * Runs after every prop batch, so initialize is called again on each later update while
     * productId and user stay set.
     */
    override fun onAfterUpdateTransaction(btnEvmerex: EvmerexButton) {
        super.onAfterUpdateTransaction(btnEvmerex)
        val data = buttons.get(btnEvmerex)
        if (data?.productId != null && data?.user != null) {
            var resId: Int? = null
            val configuration = EvmerexButtonConfiguration().apply {
                productId = data?.productId
                user = data?.user
                if (data?.logoResName != null) {
                    // getIdentifier returns 0 when no drawable has that name, and that 0 is passed
                    // on as logoResId.
                    resId = mCallerContext.resources.getIdentifier(
                        data?.logoResName,
                        "drawable",
                        mCallerContext.packageName
                    )
                    logoResId = resId!!
                }
            }
            btnEvmerex?.initialize(configuration)
        }
    }


    @ReactProp(name = "productId")
    fun setProductId(btnEvmerex: EvmerexButton, productId: String?) {
        btnEvmerex.let {
            buttons.get(btnEvmerex)?.productId = productId
        }

    }


    @ReactProp(name = "user")
    fun setUser(btnEvmerex: EvmerexButton, user: String?) {
        btnEvmerex.let {
            buttons.get(btnEvmerex)?.user = user
        }

    }

    @ReactProp(name = "logoResName")
    fun setLogoResName(btnEvmerex: EvmerexButton, logoResName: String?) {
        btnEvmerex.let {
            buttons.get(btnEvmerex)?.logoResName = logoResName
        }
    }
}
