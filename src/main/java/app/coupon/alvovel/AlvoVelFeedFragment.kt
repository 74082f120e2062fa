/*
 * Shows free items near the user in a list loaded from AlvoVelUnifiedRepository, and doubles as
 * the setup screen where the user enters up to three feed links, a refresh interval and
 * notification preferences. Views are found and wired in onViewCreated, and loadFeed runs at its
 * end; a non-empty result shows the list, while an empty result or an error switches to the setup
 * steps. Feed links reach the inputs from stored config, from the clipboard on resume, or by
 * typing, and copyUrlToInput saves after each one. Saving config, or toggling the alert switch,
 * calls AlvoVelFeedUpdateTask.bootstrap. Every view field is nulled in onDestroyView, so the
 * handlers reach views only through safe calls.
 */
package app.coupon.alvovel

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics3.Analytics
import app.data.CouponUtils
import app.di2.AppComponent
import featureflag.getStringValue
import app.filter.FilteringFragment
import app.log.Logger
import app.log.PermissionUtils
import app.settings2.AppPreferences
import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import inflation.inflate
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.snackbar.Snackbar
import coupon.ui.ActivityResult2
import app.alvovel.setup.AlvoVelSetupFragment.AlvoVelConfig2
import image.ImageLoader
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import location2.LocationCoordinator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import jalmelia.coupon.R
import jalmelia.coupon.activity.NewLayoutActivity
import jalmelia.coupon.data.task.alvovel.AlvoVelFeedUpdateTask
import jalmelia.coupon.domain.repository.content.free.AlvoVelItem
import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository
import jalmelia.coupon.feature.alvovel.AlvoVelConfig
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage
import jalmelia.coupon.model.Category
import jalmelia.coupon.model.Event
import jalmelia.coupon.model.storage.Location
import jalmelia.coupon.service.firebase.MessagingService
import app.analytics2.Analytics as FeatureUsage
import ui.isVisible
import ui.setGone
import ui.setVisible
import ui.show

/**
 * Most entry points catch Throwable and only log it, so a failure in one handler leaves the screen
 * in whatever visibility state it had reached rather than crashing the host activity.
 */
class AlvoVelFeedFragment : FilteringFragment() {

    @Inject
    lateinit var repository: AlvoVelUnifiedRepository

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var settingsProvider: AppPreferences

    @Inject
    lateinit var locationService: LocationCoordinator

    @Inject
    lateinit var configStorage: AlvoVelConfigStorage

    @Inject
    lateinit var eventsLogger: Analytics

    /**
     * Set only by injectComponent; while true, onViewCreated returns early so none of the lateinit
     * dependencies are read, since reading one that was never assigned would throw.
     */
    private var injectionFailed: Boolean = false

    /**
     * The permission state last seen by this fragment; onResume compares the current state against
     * it so that a grant made while away from the screen starts exactly one location lookup.
     */
    private var locationPermissionGranted: Boolean = false
    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var progressView: View? = null
    private var saveButton: View? = null
    private var pickLocationButton: View? = null
    private var refreshIntervalSpinner: Spinner? = null
    private var feedRowTwo: View? = null
    private var feedRowThree: View? = null
    private var firstFeedInput: EditText? = null
    private var secondFeedInput: EditText? = null
    private var thirdFeedInput: EditText? = null
    private var firstDeleteButton: View? = null
    private var secondDeleteButton: View? = null
    private var thirdDeleteButton: View? = null
    private var alertSwitch: MaterialSwitch? = null
    private var notifyCheckBox: CheckBox? = null
    private var alarmCheckBox: CheckBox? = null
    private var addMoreButton: View? = null
    private var linkPromptView: View? = null
    private var configEditButton: View? = null
    private var step1View: View? = null
    private var step2View: View? = null
    private var extraView: View? = null
    private var feedAdapter: FeedAdapter? = null
    /**
     * Title of the first item from the most recent non-empty load; handleContentSeen stores it as
     * the last seen title and stays silent while it is still null.
     */
    private var lastItemTitle: String? = null
    /**
     * Loaded from settings in onViewCreated and replaced only by a ringtone picker result; it is
     * written back to settings and the notification channel by saveCheckboxConfig.
     */
    private var ringtoneUri: Uri? = null

    // Spinner positions map to these values; out-of-range positions fall back to the last one
    private val refreshIntervals = longArrayOf(15L, 30L, 45L, 60L, -1L)

    /**
     * A failed injection is logged and flagged instead of rethrown, so the fragment still attaches
     * and later lifecycle steps can check injectionFailed.
     */
    override fun injectComponent(appComponent: AppComponent) {
        try {
            appComponent.inject(this)
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Dagger injection failed", t)
            injectionFailed = true
        }
    }

    /**
     * The three observers exist only when the host is NewLayoutActivity; with any other host the
     * fragment never reloads on external events and never receives forwarded activity results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val activity = getActivity()
            if (activity is NewLayoutActivity) {
                run {
                    // Pull-style refresh requested by the activity; the isAdded check stops
                    // loadFeed from running after the fragment has been removed but while the
                    // observer is still registered.
                    activity.getRefreshEvents().observe(this, Observer { event: Any? ->
                        if (isAdded()) {
                            loadFeed()
                        }
                    })
                    // On each category change the current content is first marked as seen, and the
                    // feed is reloaded only when the free stuff category is the one now selected,
                    // so other tabs do not trigger network work here.
                    activity.getSelectedCategoryEvents().observe(this, Observer { category: Any? ->
                        if (isAdded()) {
                            handleContentSeen(activity)
                            if (activity.getCurrentCategory() == Category.FREE_STUFF) {
                                loadFeed()
                            }
                        }
                    })
                    // Results of activities started through the activity, such as the ringtone
                    // picker, are delivered to the activity, so they reach this fragment's
                    // onActivityResult only through this forwarding.
                    activity.getActivityResultEvents().observe(this, Observer { event: Any? ->
                        val activityEvent = event as ActivityResult2
                        onActivityResult(
                            activityEvent.requestCode,
                            activityEvent.resultCode,
                            activityEvent.data
                        )
                    })
                }
            }
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in onCreate", t)
        }
    }

    /**
     * Inflates the feed layout into the container; a null container or an inflation error gives a
     * null view, and then the framework does not call onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            container?.inflate(R.layout.fragment_free_stuff_feed)
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error inflating layout", t)
            null
        }
    }

    /**
     * Binds every view, attaches listeners, restores the switch and checkbox states from settings
     * and finally starts the first load, so all fields below are populated before loadFeed reads
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (injectionFailed) {
            Logger.recordBreadcrumb(
                "AlvoVelFeedFragment",
                "Skipping onViewCreated — injection failed"
            )
            return
        }

        try {
            this.recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            this.swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            swipeRefresh?.setOnRefreshListener { loadFeed() }
            this.progressView = view.findViewById<View>(R.id.progress_view)
            this.saveButton = view.findViewById<View>(R.id.save)
            this.pickLocationButton = view.findViewById<View>(R.id.pick_location)
            this.refreshIntervalSpinner = view.findViewById<Spinner>(R.id.refresh_interval)

            feedRowTwo = view.findViewById<View>(R.id.feed_input_two_container)
            feedRowThree = view.findViewById<View>(R.id.feed_input_three_container)

            this.firstFeedInput = view.findViewById<EditText>(R.id.feed_input_one)
            this.secondFeedInput = view.findViewById<EditText>(R.id.feed_input_two)
            this.thirdFeedInput = view.findViewById<EditText>(R.id.feed_input_three)

            this.firstDeleteButton = view.findViewById<View>(R.id.feed_input_delete_one)
            this.secondDeleteButton = view.findViewById<View>(R.id.feed_input_delete_two)
            this.thirdDeleteButton = view.findViewById<View>(R.id.feed_input_delete_three)

            this.alertSwitch = view.findViewById<MaterialSwitch>(R.id.alarm_enable_switch)
            this.notifyCheckBox = view.findViewById<CheckBox>(R.id.notify_checkbox)
            this.alarmCheckBox = view.findViewById<CheckBox>(R.id.alarm_checkbox)

            this.addMoreButton = view.findViewById<View>(R.id.add_more_locations)

            this.linkPromptView = view.findViewById<View>(R.id.link_prompt)
            this.configEditButton = view.findViewById<View>(R.id.config_edit_button)

            this.step1View = view.findViewById<View>(R.id.step_1_view)
            this.step2View = view.findViewById<View>(R.id.step_2_view)
            this.extraView = view.findViewById<View>(R.id.extra_view)

            // The adapter maps AlvoVelItem rows to AlvoVelItemDelegate; item clicks go to
            // handleItemClick, which ignores anything that is not an AlvoVelItem.
            val adapter = FeedAdapter(
                ControllerAdapter(
                    hashMapOf(
                        AlvoVelItem::class.java to AlvoVelItemDelegate(
                            imageLoader, false
                        )
                    )
                ), null
            ) { item: Any -> handleItemClick(item) }
            feedAdapter = adapter
            recyclerView?.setAdapter(adapter)

            // Seeds the stored permission state so the first onResume does not mistake an existing
            // grant for a new one.
            locationPermissionGranted = PermissionUtils.hasLocationPermissions(requireContext())

            saveButton?.setOnClickListener { saveConfig() }
            pickLocationButton?.setOnClickListener { onPickLocationButtonClick() }
            addMoreButton?.setOnClickListener { addMoreClick() }
            configEditButton?.setOnClickListener { onConfigEditButtonClick() }

            // listOfNotNull skips buttons missing from the layout; each listener passes its own
            // button, which onFeedDeleteClick compares by identity to decide which input to clear.
            for (view2 in listOfNotNull<View>(firstDeleteButton, secondDeleteButton, thirdDeleteButton)) {
                view2.setOnClickListener { view1: View? ->
                    onFeedDeleteClick(
                        view2
                    )
                }
            }

            alertSwitch?.setChecked(settingsProvider.isAlvoVelFeedEnabled())
            alertSwitch?.setOnCheckedChangeListener(this::onAlertSwitchCheckChanged)

            // Checkbox states are restored before their listeners are attached below, so this
            // restore does not write settings or rebuild the channel.
            notifyCheckBox?.setChecked(settingsProvider.isAlvoVelNotificationSoundEnabled())
            alarmCheckBox?.setChecked(settingsProvider.isAlvoVelNotificationVibrateEnabled())
            ringtoneUri = settingsProvider.getAlvoVelNotificationSoundRingtone()

            for (checkBox in listOfNotNull<CheckBox>(notifyCheckBox, alarmCheckBox)) {
                checkBox.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
                    onCheckboxConfigChange(
                        compoundButton, b
                    )
                }
            }

            view.findViewById<View>(R.id.ringtone_select_button)
                ?.setOnClickListener { onSelectRingtoneClick() }

            // Runs after all listeners are set, so a load that ends in the empty state can
            // immediately show working setup controls.
            loadFeed()
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in onViewCreated", t)
        }
    }

    /**
     * Either starts a location lookup, when permission appeared since the last check, or, in every
     * other case, checks the clipboard for a feed link; a single resume never does both.
     */
    override fun onResume() {
        super.onResume()
        try {
            val ctx = getContext() ?: return
            val granted = PermissionUtils.hasLocationPermissions(ctx)
            // Start the location lookup once the permission has just been granted
            if (granted && !locationPermissionGranted) {
                locationPermissionGranted = true
                onPickLocationButtonClick()
                return
            }
            locationPermissionGranted = granted
            // Posting to the input's queue defers the clipboard read until the view is attached;
            // checkClipboardForFeed re-checks isAdded because the fragment may be gone by then.
            firstFeedInput?.post {
                checkClipboardForFeed()
            }
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in onResume", t)
        }
    }

    /**
     * Only the location request code is handled; a denial shows a snackbar and leaves
     * locationPermissionGranted unchanged.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PICK_LOCATION_PERMISSIONS) {
            try {
                val ctx = getContext() ?: return
                if (PermissionUtils.hasLocationPermissions(ctx)) {
                    // Recorded here, so the onResume that follows does not start a second lookup.
                    locationPermissionGranted = true
                    onPickLocationButtonClick()
                } else {
                    showSnackbar("Location permission is needed to find free items near you.")
                }
            } catch (t: Throwable) {
                Logger.recordError("AlvoVelFeedFragment", "Error in onRequestPermissionsResult", t)
            }
        }
    }

    /**
     * Every view and the adapter are released here, so callbacks arriving later, such as from a
     * pending subscription, find null fields and their safe calls do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        swipeRefresh = null
        progressView = null
        saveButton = null
        pickLocationButton = null
        refreshIntervalSpinner = null
        feedRowTwo = null
        feedRowThree = null
        firstFeedInput = null
        secondFeedInput = null
        thirdFeedInput = null
        firstDeleteButton = null
        secondDeleteButton = null
        thirdDeleteButton = null
        alertSwitch = null
        notifyCheckBox = null
        alarmCheckBox = null
        addMoreButton = null
        linkPromptView = null
        configEditButton = null
        step1View = null
        step2View = null
        extraView = null
        feedAdapter = null
    }

    /**
     * Shows progress and subscribes to the combined repository on the io scheduler, delivering to
     * handleFeedLoaded or handleLoadingError on the main thread; if building the chain throws, the
     * setup steps are shown at once.
     */
    fun loadFeed() {
        if (!this.isAdded()) {
            return
        }
        try {
            progressView?.show()

            // addSubscription comes from FilteringFragment; each call to loadFeed adds another
            // subscription, so repeated refreshes can overlap.
            addSubscription(
                repository.getCombined()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::handleFeedLoaded,
                        this::handleLoadingError
                    )
            )
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error starting loadFeed", t)
            handleEmptyState()
        }
    }

    /**
     * Filters duplicates, then either falls back to the setup state on an empty result or shows
     * the list, hides the extra feed rows and add controls, and stops the swipe refresh spinner.
     */
    fun handleFeedLoaded(items: List<AlvoVelItem>) {
        if (!this.isAdded()) {
            return
        }
        try {
            // Drop items that share the same open URL
            val seen = HashSet<String?>()
            val unique = ArrayList<AlvoVelItem>()
            for (item in items) {
                // HashSet.add returns false for a URL already seen, so the first occurrence wins;
                // for items A(u1), B(u2), C(u1) the list shown is A, B. A null openUrl counts as
                // one value, so only the first null item is kept.
                if (seen.add(item.openUrl)) {
                    unique.add(item)
                }
            }
            Logger.debug(
                "AlvoVelFeedFragment",
                "Handle data: " + items.size + " items (" + unique.size + " after dedup)"
            )
            // An empty result after deduplication is treated like a failed load for layout
            // purposes, but with its own message and no analytics event.
            if (unique.isEmpty()) {
                progressView?.setGone()
                showSnackbar("No free items found nearby. Try editing your feed or pull down to refresh.")
                handleEmptyState()
                return
            }
            feedAdapter?.submitList(unique)
            // Only the first item's title is remembered; handleContentSeen later stores it.
            lastItemTitle = unique.first().title
            linkPromptView?.setGone()
            feedRowTwo?.setGone()
            feedRowThree?.setGone()
            addMoreButton?.setGone()
            secondDeleteButton?.setGone()
            thirdDeleteButton?.setGone()
            progressView?.setGone()
            swipeRefresh?.setRefreshing(false)
            configEditButton?.show()
            swipeRefresh?.show()
            recyclerView?.show()
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in handleFeedLoaded", t)
        }
    }

    /**
     * Clicks open the item's openUrl through CouponUtils; with no context the click does nothing.
     */
    private fun handleItemClick(item: Any) {
        if (item is AlvoVelItem) {
            val ctx = getContext()
            if (ctx != null) {
                CouponUtils.openUrl(ctx, item.openUrl)
            }
        }
    }

    /**
     * Shared error handler for feed loading, config loading and config saving, so a failed save
     * also ends in the setup state.
     */
    private fun handleLoadingError(error: Throwable) {
        // Logged before the isAdded check so errors that arrive after the fragment is detached are
        // still recorded.
        Logger.logException(error)
        if (!this.isAdded()) {
            return
        }
        try {
            swipeRefresh?.setRefreshing(false)
            // A FeedNotConfiguredException is an expected state for a user with no feeds, so it
            // gets the setup screen without a snackbar or failure event.
            if ((error !is AlvoVelConfigStorage.FeedNotConfiguredException)) {
                showSnackbar("There was an error loading feed. Please try again")
                eventsLogger.logEvent(Event.of("free_stuff_feed_load_failed"))
            }
            handleEmptyState()
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in handleLoadingError", t)
        }
    }

    /**
     * Switches to step one of setup: the list, spinner and progress are hidden and the link prompt
     * with step one is shown. Also used when loadFeed itself throws.
     */
    fun handleEmptyState() {
        try {
            progressView?.setGone()
            swipeRefresh?.setGone()
            recyclerView?.setGone()
            linkPromptView?.show()
            step1View?.show()
            step2View?.setGone()
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in handleEmptyState", t)
        }
    }

    /**
     * Hides the list and edit button, shows progress, then loads the stored config off the main
     * thread; handleConfigLoaded fills the inputs, and errors go to handleLoadingError.
     */
    fun onConfigEditButtonClick() {
        try {
            addMoreButton?.setGone()
            recyclerView?.setGone()
            configEditButton?.setGone()
            progressView?.show()

            addSubscription(
                configStorage.retrieveConfig(false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::handleConfigLoaded,
                        this::handleLoadingError
                    )
            )
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in onConfigEditButtonClick", t)
        }
    }

    /**
     * The inputs are cleared before refilling so stored feeds land in order from the first input;
     * copyUrlToInput reveals each further row it fills.
     */
    private fun handleConfigLoaded(config: AlvoVelConfig) {
        if (!this.isAdded()) {
            return
        }
        firstFeedInput?.getText()?.clear()
        secondFeedInput?.getText()?.clear()
        thirdFeedInput?.getText()?.clear()
        // Each copyUrlToInput also calls saveConfig(true, false), so loading a config with N feeds
        // triggers N saves, each with the inputs filled so far.
        for (feed in config.feeds) {
            copyUrlToInput(feed.url)
        }
        progressView?.setGone()
        step1View?.setGone()
        step2View?.show()
        // Add-more is hidden only when both extra rows are visible; delete buttons follow their
        // row's visibility.
        addMoreButton?.setVisible(!(feedRowTwo?.isVisible() == true && feedRowThree?.isVisible() == true))
        linkPromptView?.show()
        secondDeleteButton?.setVisible(feedRowTwo?.isVisible() == true)
        thirdDeleteButton?.setVisible(feedRowThree?.isVisible() == true)
    }

    /**
     * Without permission this only requests it, and the lookup is resumed from
     * onRequestPermissionsResult or onResume; with permission it waits for the first location,
     * giving up after five seconds.
     */
    fun onPickLocationButtonClick() {
        try {
            val ctx = getContext() ?: return

            if (!PermissionUtils.hasLocationPermissions(ctx)) {
                PermissionUtils
                    .requestLocationPermissionsFromFragment(
                        this,
                        REQUEST_PICK_LOCATION_PERMISSIONS
                    )
                return
            }
            progressView?.show()
            // first() ends the stream after one location, and timeout turns a silent source into
            // an error, so handleLocationError covers both failures and the five second timeout.
            addSubscription(
                (locationService.observeLocation(sourced.SourcedData.DataSource.UNKNOWN, 0) as rx.Observable<Location>)
                    .subscribeOn(Schedulers.io())
                    .first()
                    .timeout(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::onLocationFound,
                        this::handleLocationError
                    )
            )
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in openFeedLinkSelection", t)
            progressView?.setGone()
        }
    }

    /**
     * The found location is pushed back into the location service, then used to build a link that
     * is opened outside this screen.
     */
    private fun onLocationFound(location: Location?) {
        if (!this.isAdded()) {
            return
        }
        progressView?.setGone()
        locationService.updateLocation(location!!, sourced.SourcedData.DataSource.UNKNOWN)

        val ctx = getContext()
        if (ctx != null) {
            // The template comes from a feature flag value; format fills its placeholders in order
            // with latitude, then longitude.
            val natFeed = AlvoVelConfig2.getStringValue(
                ctx
            ).format(
                location.lat,
                location.lng
            )
            CouponUtils.openUrl(ctx, natFeed)
        }
    }

    /**
     * Reached on a location error or timeout; only records a breadcrumb and hides progress,
     * leaving the setup inputs as they were.
     */
    private fun handleLocationError(error: Throwable) {
        Logger.recordBreadcrumb("AlvoVelFeedFragment", "Location error: " + error.message)
        progressView?.setGone()
        showSnackbar("Please enable location services to find free stuff near you.")
    }

    /**
     * Clears the input paired with the clicked button, then compacts the remaining links upward so
     * no gap is left between rows.
     */
    fun onFeedDeleteClick(view: View) {
        try {
            if (view == firstDeleteButton) {
                firstFeedInput?.getText()?.clear()
            } else if (view == secondDeleteButton) {
                secondFeedInput?.getText()?.clear()
            } else if (view == thirdDeleteButton) {
                thirdFeedInput?.getText()?.clear()
            }

            // Example: inputs A, empty, C after deleting the second give the texts [A, "", C];
            // isBlank drops the middle one, leaving [A, C].
            val inputs = listOf<EditText?>(
                firstFeedInput, secondFeedInput, thirdFeedInput
            )
            val texts = ArrayList<String?>(inputs.size)
            for (input in inputs) {
                val inputText = input?.getText()?.toString()
                texts.add(inputText)
            }
            val filteredTexts = ArrayList<String?>()
            for (text in texts) {
                if (text != null && !text.isBlank()) {
                    filteredTexts.add(text)
                }
            }

            // All inputs are cleared and both extra rows hidden so copyUrlToInput can refill from
            // the top; [A, C] ends with A in the first input, C in the second, and the third row
            // hidden.
            for (feedInput in listOf<EditText?>(
                firstFeedInput, secondFeedInput, thirdFeedInput
            )) {
                feedInput?.getText()?.clear()
            }

            feedRowThree?.setGone()
            thirdDeleteButton?.setGone()
            feedRowTwo?.setGone()
            secondDeleteButton?.setGone()

            // Each refill saves through copyUrlToInput, so one save happens per remaining link;
            // when no link remains, nothing is saved here.
            for (feedTxt in filteredTexts) {
                copyUrlToInput(feedTxt!!)
            }

            addMoreButton?.show()
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in onFeedDeleteClick", t)
        }
    }

    /**
     * confirmed skips the empty-input dialog; loadFeedUponSave false, as used by copyUrlToInput,
     * also skips the dialog, progress and reload, so only storage and the update task are touched.
     */
    fun saveConfig(confirmed: Boolean = false, loadFeedUponSave: Boolean = true) {
        try {
            // The dialog fires only when all three inputs have exactly zero length; an input
            // holding only spaces, or a missing input, skips it.
            if (!confirmed && loadFeedUponSave
                && firstFeedInput?.getText()?.length == 0
                && secondFeedInput?.getText()?.length == 0
                && thirdFeedInput?.getText()?.length == 0
            ) {
                val ctx = getContext()
                if (ctx == null) {
                    return
                }
                AlertDialog.Builder(ctx)
                    .setTitle("Confirmation")
                    .setMessage("Are you sure you wish to exit without adding at least one feed?")
                    .setPositiveButton(
                        "Yes"
                    ) { dialogInterface, _ ->
                        this.saveConfig(true); dialogInterface.dismiss()
                    }
                    .setNegativeButton(
                        "Cancel",
                        { dialogInterface, _ -> dialogInterface.dismiss() })
                    .show()
                return
            }
            if (loadFeedUponSave) {
                progressView?.show()
                linkPromptView?.setGone()
            }

            val firstText = firstFeedInput?.getText()
            val secondText = secondFeedInput?.getText()
            val thirdText = thirdFeedInput?.getText()

            // Uses isBlank, unlike the dialog check above, so whitespace-only inputs do not count
            // as a configured feed for the usage event.
            val atLeastOneFeedConfigured = ((firstText != null && !firstText.isBlank())
                    || (secondText != null && !secondText.isBlank())
                    || (thirdText != null && !thirdText.isBlank()))

            if (atLeastOneFeedConfigured) {
                FeatureUsage.FeedConfigEvents.instance.onAlvoVelFeedConfigured()
            }
            saveCheckboxConfig()

            // A missing spinner reads as position 0, which is 15. getOrElse maps any position
            // outside 0..4, including a spinner's invalid position of -1, to the last entry, -1.
            val position = refreshIntervalSpinner?.getSelectedItemPosition() ?: 0
            // Raw input text is passed even when blank; the save runs off the main thread and
            // completion goes to handleConfigSaved with the same reload flag.
            addSubscription(
                configStorage.save(
                    firstFeedInput?.getText()?.toString(),
                    secondFeedInput?.getText()?.toString(),
                    thirdFeedInput?.getText()?.toString(),
                    refreshIntervals.getOrElse(position) { refreshIntervals.last() }.toInt()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { handleConfigSaved(loadFeedUponSave) },
                        this::handleLoadingError
                    )
            )
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in saveConfigAndLoad", t)
        }
    }

    /**
     * Runs after every successful save, including the silent saves from copyUrlToInput, so the
     * update task is bootstrapped again each time.
     */
    private fun handleConfigSaved(loadFeedUponSave: Boolean) {
        // Known URLs are reset to null because the set of feeds may have changed.
        settingsProvider.setAlvoVelKnownUrls(null)
        val ctx = getContext()
        if (ctx != null) {
            val applicationContext =
                ctx.getApplicationContext()
            if (applicationContext != null) {
                AlvoVelFeedUpdateTask.bootstrap(
                    applicationContext
                )
            }
        }
        if (loadFeedUponSave) {
            loadFeed()
        }
    }

    /**
     * Reveals the next hidden row, second before third, and hides add-more once the third is
     * shown; it then starts the location lookup whether or not a row was revealed.
     */
    fun addMoreClick() {
        try {
            if (feedRowTwo != null && feedRowTwo?.getVisibility() == View.GONE) {
                feedRowTwo?.show()
                secondDeleteButton?.show()
            } else if (feedRowThree != null && feedRowThree?.getVisibility() == View.GONE) {
                feedRowThree?.show()
                thirdDeleteButton?.show()
                addMoreButton?.setGone()
            }
            // The lookup opens a location-based link; when the user returns, onResume's clipboard
            // check can put a copied feed link into the first empty input.
            onPickLocationButtonClick()
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in addMoreClick", t)
        }
    }

    /**
     * Reads the clipboard and, if it holds a supported feed link, moves to setup step two with
     * that link in the first empty input.
     */
    private fun checkClipboardForFeed() {
        if (!this.isAdded()) {
            return
        }
        if (firstFeedInput == null) {
            return
        }
        val ctx = firstFeedInput!!.getContext()
        if (ctx == null) {
            return
        }

        val clipboardText = CouponUtils.getClipboardText(ctx)
        // isFeedSupported decides whether the clipboard text is a feed link; the non-null
        // assertion after it relies on that check rejecting null.
        if (AlvoVelConfigStorage.isFeedSupported(clipboardText)) {
            showStep2WithUrl(clipboardText!!)
            Toast.makeText(ctx, "Feed link detected from clipboard", Toast.LENGTH_SHORT)
                .show()
            // The clipboard is replaced after a detected link so the next resume does not add the
            // same link again.
            CouponUtils.copyToClipboard(ctx, "")
        }
    }

    /**
     * Shows step two of setup and fills the first empty input, which also saves through
     * copyUrlToInput.
     */
    fun showStep2WithUrl(url: String) {
        try {
            step1View?.setGone()
            step2View?.show()
            copyUrlToInput(url)
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in showStep2WithUrl", t)
        }
    }

    /**
     * Fills only the first input whose text length is zero and reveals that input's row and delete
     * button; filling the third also hides add-more. With all three filled the URL is not placed,
     * but the save below still runs.
     */
    fun copyUrlToInput(url: String) {
        try {
            if (firstFeedInput?.getText()?.length == 0) {
                firstFeedInput?.setText(url)
            } else if (secondFeedInput?.getText()?.length == 0) {
                secondFeedInput?.setText(url)
                feedRowTwo?.show()
                secondDeleteButton?.show()
            } else if (thirdFeedInput?.getText()?.length == 0) {
                thirdFeedInput?.setText(url)
                feedRowThree?.show()
                thirdDeleteButton?.show()
                addMoreButton?.setGone()
            }
            // Saves with the dialog and reload skipped, so each link is stored as soon as it is
            // placed.
            saveConfig(true, false)
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error copying feed URL to input", t)
        }
    }

    /**
     * The new switch state is stored before bootstrapping so the update task sees the current
     * setting.
     */
    private fun onAlertSwitchCheckChanged(
        compoundButton: CompoundButton?,
        isChecked: Boolean
    ) {
        settingsProvider.setAlvoVelFeedEnabled(isChecked)
        val ctx = getContext()
        if (ctx != null) {
            val applicationContext =
                ctx.getApplicationContext()
            if (applicationContext != null) {
                AlvoVelFeedUpdateTask.bootstrap(
                    applicationContext
                )
            }
        }
    }

    /**
     * Both arguments are ignored; any checkbox change saves both checkboxes and the current
     * ringtone together.
     */
    private fun onCheckboxConfigChange(compoundButton: CompoundButton, isChecked: Boolean) {
        saveCheckboxConfig()
    }

    /**
     * Persists sound, vibration and ringtone, then rebuilds the notification channel with those
     * same three values.
     */
    fun saveCheckboxConfig() {
        try {
            // A missing checkbox is saved as off rather than left at its stored value.
            val soundEnabled = if (notifyCheckBox != null) notifyCheckBox!!.isChecked() else false
            val vibrateEnabled = if (alarmCheckBox != null) alarmCheckBox!!.isChecked() else false
            settingsProvider.setAlvoVelNotificationSoundEnabled(soundEnabled)
            settingsProvider.setAlvoVelNotificationVibrateEnabled(vibrateEnabled)
            // ringtoneUri starts as the stored ringtone and changes only with a picker result, so
            // a save before a pick in this instance keeps the stored one.
            settingsProvider.setAlvoVelNotificationSoundRingtone(ringtoneUri)
            val ctx = getContext()
            if (ctx != null) {
                val applicationContext = ctx.getApplicationContext()
                if (applicationContext != null) {
                    MessagingService.createAlvoVelChannel(
                        soundEnabled, vibrateEnabled, ringtoneUri, applicationContext
                    )
                }
            }
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error saving checkbox config", t)
        }
    }

    /**
     * Opens the system ringtone picker for notification tones through the activity, so the result
     * returns via the forwarding observer set up in onCreate.
     */
    fun onSelectRingtoneClick() {
        try {
            val activity = getActivity() ?: return
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone")
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_RINGTONE)
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error selecting ringtone", t)
        }
    }

    /**
     * Replaces ringtoneUri with the picker result; it is stored only by the next
     * saveCheckboxConfig, such as a checkbox toggle or a save.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_RINGTONE) {
            try {
                // Reset first so a result without data, as from a cancelled picker, leaves null
                // rather than the previous tone.
                ringtoneUri = null
                if (data != null) {
                    ringtoneUri = data.getParcelableExtra<Uri?>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                }
                Logger.debug(
                    "AlvoVelFeedFragment",
                    "URI: " + ringtoneUri
                )
            } catch (t: Throwable) {
                Logger.recordError("AlvoVelFeedFragment", "Error in onActivityResult", t)
            }
        }
    }

    /**
     * Without a root view, as before onCreateView or after onDestroyView, the message is dropped.
     */
    fun showSnackbar(message: String) {
        try {
            val rootView = getView()
            if (rootView != null) {
                Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show()
            }
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error showing snackbar", t)
        }
    }

    /**
     * Called when the category changes; until a feed has loaded in this instance, lastItemTitle is
     * null and the tab badge is left alone.
     */
    fun handleContentSeen(parentActivity: NewLayoutActivity) {
        try {
            val latest = lastItemTitle
            if (latest != null) {
                parentActivity.clearTabBadge(Category.FREE_STUFF)
                settingsProvider.setAlvoVelFeedLastItemTitle(latest)
            }
        } catch (t: Throwable) {
            Logger.recordError("AlvoVelFeedFragment", "Error in handleContentSeen", t)
        }
    }

    /**
     * The two request codes are distinct so the ringtone result and the permission result cannot
     * be confused; each is checked by its own handler.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_RINGTONE = 10003
        private const val REQUEST_PICK_LOCATION_PERMISSIONS = 10004
    }
}
