/*
 * Drives a setup screen for location-based feeds. A locate action fetches one device location and
 * opens a url from a string flag, filled with the latitude and longitude. The url inputs and a
 * frequency choice are saved, and then the welcome flow moves to its next step. Both fetchLocation
 * and saveFeedConfig show the progress view, hide the result area and reset the step views before
 * their Rx work, then restore the layout on the main thread. The two step views and the retry
 * button form a reveal sequence: resetStepViews turns visible steps invisible, showResultViews
 * brings invisible ones back, and a retry or a pasted url reveals gone ones.
 */
package app.alvovel.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import app.analytics3.Analytics
import androidx.core.content.ContextCompat
import app.data.CouponUtils
import app.di2.AppComponent
import app.featureflag.StringFlag
import featureflag.getStringValue
import app.filter.FilteringFragment
import app.log.Logger
import app.log.PermissionUtils
import app.settings2.AppPreferences
import inflation.inflate
import com.google.android.material.snackbar.Snackbar
import location2.LocationCoordinator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import jalmelia.coupon.R
import jalmelia.coupon.activity.welcome.WelcomeActivity
import jalmelia.coupon.data.task.alvovel.AlvoVelFeedUpdateTask
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage
import jalmelia.coupon.model.Event
import jalmelia.coupon.model.storage.Location
import ui.onTextChanged
import ui.setGone
import ui.setInvisible
import ui.show
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Sets up the free stuff feeds: opens the feed page for the user's location and saves the entered
 * feed urls together with the update frequency.
 */
class AlvoVelSetupFragment : FilteringFragment() {

    /**
     * Claimed with compareAndSet in fetchLocation, so a second tap during a lookup only logs and
     * returns. It is cleared in doOnTerminate, so it resets after both success and error.
     */
    private val loading: AtomicBoolean = AtomicBoolean(false)
    // Indexed by the position selected in the frequency spinner
    private val intervalMinutes = longArrayOf(15, 30, 45, 60, -1)

    /**
     * Each lazy lookup runs once and caches its result, including null, so these refer to
     * whichever view existed at first access.
     */
    private val resultView: View? by lazy { view?.findViewById(R.id.result_layout) }
    private val progressView: View? by lazy { view?.findViewById(R.id.progress_view) }
    private val saveButton: View? by lazy { view?.findViewById(R.id.save_button) }
    private val locateButton: View? by lazy { view?.findViewById(R.id.locate_button) }

    private val urlInput: EditText? by lazy { view?.findViewById(R.id.feed_url_input) }
    private val frequencySpinner: Spinner? by lazy { view?.findViewById(R.id.frequency_spinner) }

    private val firstStepView by lazy { view?.findViewById<View>(R.id.first_step_view) }
    private val secondStepView by lazy { view?.findViewById<View>(R.id.second_step_view) }
    private val fallbackUrlInput by lazy { view?.findViewById<EditText>(R.id.fallback_feed_url_input) }
    private val customUrlInput by lazy { view?.findViewById<EditText>(R.id.custom_feed_url_input) }
    private val retryButton by lazy { view?.findViewById<View>(R.id.retry_button) }

    /**
     * Filled by injectComponent through appComponent.inject(this); as lateinit fields, reading
     * them before injection throws.
     */
    @Inject lateinit var analytics: AppPreferences
    @Inject lateinit var locationService: LocationCoordinator
    @Inject lateinit var configStorage: AlvoVelConfigStorage
    @Inject lateinit var eventsLogger: Analytics

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container the safe call yields null, and every lazy view lookup above then stays
        // null.
        return container?.inflate(R.layout.alvovel_setup_fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saving is allowed only while the primary url input has text; the fallback and custom
        // inputs do not affect the button.
        urlInput?.onTextChanged { saveButton?.isEnabled = it.isNotEmpty() }
        locateButton?.setOnClickListener { fetchLocation() }
        urlInput?.onTextChanged { saveButton?.isEnabled = it.isNotEmpty() }
        saveButton?.setOnClickListener { saveFeedConfig() }
        retryButton?.setOnClickListener { onRetryRequested() }
        // Each selection recolours the selected item's TextView dark grey; the chosen position is
        // read later by saveFeedConfig.
        frequencySpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as? TextView)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_grey))
            }
        }
        // Position 0 maps to 15 in intervalMinutes.
        frequencySpinner?.setSelection(0)
    }

    /**
     * Ignores requestCode and grantResults and re-reads the permission state instead, so a denial
     * does nothing and does not trigger another request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permissions granted -> fetch location
        if (PermissionUtils.hasLocationPermissions(requireContext())) {
            fetchLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted to the input's message queue, so the clipboard is read after resume finishes;
        // nothing happens if the input lookup returned null.
        urlInput?.post {
            // Take a supported feed url from the clipboard
            urlInput?.context?.let { context ->
                CouponUtils.getClipboardText(context).let { clipboard ->
                    if (AlvoVelConfigStorage.isFeedSupported(clipboard)) {
                        // fillFirstEmptyUrl chooses the slot: primary first, then fallback, then
                        // custom.
                        fillFirstEmptyUrl(clipboard)
                        Toast.makeText(context, "Copied feed url from your clipboard", Toast.LENGTH_SHORT).show()
                        // Clear clipboard
                        CouponUtils.copyToClipboard(context, "")
                    }
                }
            }
        }
    }

    private fun fetchLocation() {
        if (PermissionUtils.hasLocationPermissions(requireContext())) {
            // Only one lookup may run at a time; the flag is released in doOnTerminate.
            if (!loading.compareAndSet(false, true)) {
                Logger.debug(tag, "Already loading")
                return
            }
            progressView?.show()
            resultView?.setInvisible()
            resetStepViews()
            // first() keeps only the first emitted location and completes; in RxJava 1 an empty
            // stream makes it signal NoSuchElementException, which reaches handleLocationError.
            subscriptions.add(
                (locationService.observeLocation(sourced.SourcedData.DataSource.UNKNOWN, 5) as rx.Observable<Location>)
                    .subscribeOn(Schedulers.io())
                    .first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        // On success this runs after showCoordinates, because first() emits the
                        // location before completing; on error it runs before handleLocationError.
                        loading.set(false)
                        progressView?.setGone()
                        resultView?.show()
                        showResultViews()
                    }
                    .subscribe(
                        { location ->
                            showCoordinates(location)
                        },
                        { handleLocationError(it) }
                    )
            )
        } else {
            // No permissions -> ask for permissions
            PermissionUtils.requestLocationPermissionsFromFragment(this, 1000)
        }
    }

    /**
     * Reveals one step per tap and then looks up the location again. For example, with both steps
     * gone, the first tap shows the first step and the second tap shows the second step and hides
     * retry.
     */
    private fun onRetryRequested() {
        if (firstStepView?.visibility == View.GONE) {
            firstStepView?.show()
        } else {
            if (secondStepView?.visibility == View.GONE) {
                secondStepView?.show()
                retryButton?.setGone()
            }
        }
        fetchLocation()
    }

    private fun handleLocationError(error: Throwable) {
        // The exception log and the snackbar both need a live view, while the analytics event
        // below is sent regardless.
        view?.let { v ->
            Logger.logException(tag, "Failed to retrieve location", error)
            Snackbar.make(v, "Location is needed for local results, it appears unavailable at the moment", Snackbar.LENGTH_LONG).show()
        }
        eventsLogger.logEvent(Event.of("free_stuff_setup_location_retrieval_fail"))
    }

    /**
     * Only VISIBLE steps become INVISIBLE and GONE steps stay gone, so showResultViews, which
     * restores only INVISIBLE ones, brings back exactly the steps shown before.
     */
    private fun resetStepViews() {
        firstStepView?.let { view: View ->
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.INVISIBLE
            }
        }
        secondStepView?.let { view: View ->
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.INVISIBLE
            }
        }
        retryButton?.setGone()
    }

    /**
     * Whichever step holds the filled input is revealed with it. For example, with the primary
     * input filled and the fallback empty, the url goes to the fallback input and the first step
     * appears.
     */
    private fun fillFirstEmptyUrl(url: String?) {
        if (urlInput?.text?.isEmpty() == true) {
            urlInput?.setText(url)
        } else if (fallbackUrlInput?.text?.isEmpty() == true) {
            fallbackUrlInput?.setText(url)
            firstStepView?.show()
        } else if (customUrlInput?.text?.isEmpty() == true) {
            customUrlInput?.setText(url)
            secondStepView?.show()
            retryButton?.setGone()
        }
    }

    private fun showCoordinates(location: Location) {
        // The url takes lat then lng for its two %s slots. For lat 40.7 and lng -74.0, the default
        // gives ...alvovel4.php?lat=40.7&lng=-74.0.
        context?.let { context ->
            val url = AlvoVelConfig2.getStringValue(requireContext())
            // String.format fills the slots in order; a flag value with more than two slots throws
            // MissingFormatArgumentException.
            CouponUtils.openUrl(context, String.format(url, location.lat, location.lng))
        }
    }

    /**
     * The retry button is hidden once the second step is back on screen; otherwise it is shown,
     * including when the second step is still gone.
     */
    private fun showResultViews() {
        if (firstStepView?.visibility == View.INVISIBLE) {
            firstStepView?.visibility = View.VISIBLE
        }
        if (secondStepView?.visibility == View.INVISIBLE) {
            secondStepView?.visibility = View.VISIBLE
            retryButton?.setGone()
        } else {
            retryButton?.show()
        }
    }

    /**
     * The progress view stays up on success, since the screen moves on. Requires the frequency
     * spinner, because the !! below throws if its lookup returned null. For example, position 1
     * saves an interval of 30.
     */
    private fun saveFeedConfig() {
        progressView?.show()
        resultView?.setInvisible()
        resetStepViews()
        subscriptions.add(
            configStorage.save(
                urlInput?.text?.toString(),
                fallbackUrlInput?.text?.toString(),
                customUrlInput?.text?.toString(),
                intervalMinutes[frequencySpinner!!.selectedItemPosition].toInt()
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Starts the feed update task and then advances the host, which must be a
                        // WelcomeActivity or the cast throws ClassCastException.
                        context?.let { context ->
                            AlvoVelFeedUpdateTask.bootstrap(context)
                        }
                        activity?.let { (it as WelcomeActivity).clickNextButton() }
                    },
                    { error ->
                        progressView?.setGone()
                        // Restores the same layout that doOnTerminate restores after a location
                        // lookup, so the user can edit the inputs and save again.
                        resultView?.show()
                        showResultViews()
                        Logger.logException(tag, "Failed to save feed config", error)
                        view?.let { v ->
                            Snackbar.make(v, "Could not save the feed settings, please try again", Snackbar.LENGTH_LONG).show()
                        }
                    }
                )
        )
    }

    /**
     * Flag read by showCoordinates, with a default url that has two %s slots for latitude and
     * longitude; retrieveDefault delegates to the StringFlag interface's default implementation.
     */
    object AlvoVelConfig2: StringFlag {
        private const val configKey = "android_free_stuff_config_url"
        private const val defaultUrl = "https://deals.example/alvovel4.php?lat=%s&lng=%s"
        override fun getKey(): String = configKey
        override fun getDefaultValue(): String = defaultUrl
        override fun retrieveDefault(context: android.content.Context): Any = StringFlag.DefaultImpls.retrieveDefault(this, context)
    }
}
