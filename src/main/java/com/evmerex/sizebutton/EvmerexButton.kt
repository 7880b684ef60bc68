/*
 * Button that shows a size recommendation for one product and opens FormActivity on click once a
 * product is set. It starts invisible, with a default icon, text, colour, background, caps setting
 * and id wherever the XML gives none. initialize stores the configuration, then picks visibility
 * from the shared SizeCache. When the cache has nothing for the product, it falls back to a
 * main-thread coroutine that asks SizeQuery.displayButton and caches the answer. While attached to
 * a window it listens on the default EventBus, and a RecommendSizeEvent for its product sets the
 * text, notifies the listener and caches the size.
 */
package com.evmerex.sizebutton

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.evmerex.sizebutton.cache.SizeCache
import com.evmerex.sizebutton.events.RecommendSizeEvent
import com.evmerex.sizebutton.listeners.EvmerexButtonListenerAdapter
import com.evmerex.sizebutton.model.EvmerexButtonConfiguration
import com.evmerex.sizebutton.ui.FormActivity
import com.evmerex.sizequeryandroid.SizeQuery
import com.evmerex.sizequeryandroid.SizeQueryException
import com.evmerex.sizequeryandroid.model.DisplayButtonResponse
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EvmerexButton : AppCompatButton, CoroutineScope {

    /**
     * Parent of every coroutine started with launch, combined with the Main dispatcher below.
     */
    private val job: Job
    private var ctx: Context
    private var productId: String? = null
    private var user: String? = null
    private var logoResId: Int? = null
    private var listener: EvmerexButtonListenerAdapter? = null

    constructor(ctx: Context) : this(ctx, null)

    /**
     * ctx must be set before the initialize calls, since initializeAppearance reads it for the
     * default text colour.
     */
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        this.ctx = ctx
        job = Job()
        initializeIcon()
        initializeText(attrs)
        initializeAppearance(attrs)
        initializeId(attrs)
        addOnClickListener()
    }

    /**
     * Registration is tied to window attachment, so size events reach only buttons attached to a
     * window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unRegisterEvents()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RecommendSizeEvent?) {
        // The match is case-sensitive, so a button configured with "abc" ignores an event for
        // "ABC".
        if (event?.productId.equals(productId, ignoreCase = false)) {
            this.text = event?.response?.evmerexSize
            listener?.let {
                it.onRecommendedSize(event?.productId, event?.response)
            }

            // Caching the size lets a later initialize for this product show it without fetching.
            // productId and evmerexSize must be non-null here, or !! throws.
            SizeCache.getInstance(ctx).cacheRecommend[productId!!] = event?.response?.evmerexSize!!

        }
    }

    /**
     * The Main dispatcher keeps the visibility writes inside launched coroutines on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main


    private fun initializeIcon() {

        val icon = resources.getDrawable(R.drawable.ic_evmerex_button, null)
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

    }

    /**
     * Only checks whether the XML set android:text; a given value is left as the superclass
     * applied it.
     */
    private fun initializeText(attrs: AttributeSet?) {
        val text = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android", "text"
        )
        if (text == null) {
            setText(resources.getString(R.string.buttons_recommendme))
        }
    }

    private fun initializeAppearance(attrs: AttributeSet?) {
        includeFontPadding = true
        // Stays hidden until initialize or the display query decides to show it.
        visibility = View.INVISIBLE
        // compoundDrawablePadding is in pixels, so this gap does not scale with screen density.
        compoundDrawablePadding = 20
        val textColor = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android", "textColor"
        )
        if (textColor == null) {
            setTextColor(ContextCompat.getColor(ctx, R.color.text_color_selector))
        }
        val backgrond = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android", "background"
        )
        if (backgrond == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
        val defaultCaps = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android", "textAllCaps"
        )
        if (defaultCaps == null) {
            setSupportAllCaps(false)
        }
    }

    private fun addOnClickListener() {
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Clicks before initialize supplies a productId do nothing.
                if (productId != null) {
                    startFormActivity()
                }
            }
        })
    }

    private fun initializeId(attrs: AttributeSet?) {
        val id = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android", "id"
        )
        if (id == null) {
            setId(View.generateViewId())
        }
    }

    private fun startFormActivity() {
        val intent = Intent(
            ctx,
            FormActivity::class.java
        )
        // Each extra is added only when set, so FormActivity may receive any subset of the three
        // keys.
        if (this.productId != null)
            intent.putExtra("PRODUCT_DATA_KEY", this.productId)
        if (this.logoResId != null)
            intent.putExtra("LOGO_RES_ID_KEY", this.logoResId as Serializable)
        if (this.user != null)
            intent.putExtra(
                "USER_RES_ID_KEY",
                this.user
            )
        ctx.startActivity(intent)
    }

    private fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    private fun unRegisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Overwrites all three fields, so null values in a new configuration clear earlier ones.
     */
    private fun updateConfiguration(configuration: EvmerexButtonConfiguration) {
        this.productId = configuration.productId
        this.logoResId = configuration.logoResId
        this.user = configuration.user
    }


    private fun fetchDisplayButton() {
        if (productId != null && user != null) {
            launch {
                val sizeCache = SizeCache.getInstance(ctx)
                try {
                    val sizeQuery = SizeQuery(ctx, user!!)
                    val response: DisplayButtonResponse =
                        productId?.let { sizeQuery.displayButton(it) }!!

                    // Caching show per product lets later initialize calls for it decide
                    // visibility without querying again.
                    response.show?.let { sizeCache.cacheDisplay[productId!!] = it }

                    // Keep an already stored session key; only fill it when missing
                    if (sizeCache.cacheSK == null || sizeCache.cacheSK.isNullOrEmpty()) {
                        response.sk?.let { sizeCache.cacheSK = it }
                    }
                    // Any show value other than show_product_app, including null, leaves the
                    // button INVISIBLE.
                    visibility = if (response.show == "show_product_app") View.VISIBLE else View.INVISIBLE
                } catch (exception: SizeQueryException) {
                    // The error marker is a non-empty value other than show_product_app, so a
                    // later initialize for this product hides the button with GONE instead of
                    // retrying.
                    sizeCache.cacheDisplay[productId!!] = "show_product_error"
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Checks go from cache to network: a cached recommended size wins over a cached display value,
     * and only a product with neither triggers fetchDisplayButton. For example, with no cached
     * size and cacheDisplay["p1"] = "show_product_error", initialize for p1 sets GONE and makes no
     * query.
     */
    fun initialize(configuration: EvmerexButtonConfiguration) {
        val sizeCache = SizeCache.getInstance(ctx)
        updateConfiguration(configuration)
        val recommendedSize = sizeCache.cacheRecommend[productId]
        if (recommendedSize != null && recommendedSize.isNotEmpty()) {
            this.text = recommendedSize
            visibility = View.VISIBLE
            return
        }
        val show = sizeCache.cacheDisplay[productId]
        if ((show != null && show.isNotEmpty()) && show == "show_product_app") {
            visibility = View.VISIBLE
            return
        }
        if ((show != null && show.isNotEmpty())) {
            visibility = View.GONE
            return
        }
        fetchDisplayButton()
    }

    /**
     * Keeps one listener, and a new call replaces the previous one.
     */
    fun setOnSizeListener(listener: EvmerexButtonListenerAdapter) {
        this.listener = listener
    }

}
