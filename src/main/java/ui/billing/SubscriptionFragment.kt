/*
 * Purchase screen whose two buttons both start buying the same yearly product, and which shows
 * that product's price once billing details arrive. Both the price fetch and each purchase are
 * added to the inherited subscriptions container and observed on the main thread.
 */
package ui.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.di2.AppComponent
import app.filter.FilteringFragment
import app.log.Logger
import com.android.billingclient.api.ProductDetails
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import jalmelia.coupon.R
import jalmelia.coupon.data.service.BillingService

class SubscriptionFragment : FilteringFragment() {

	@Inject
	lateinit var billingService: BillingService

	/**
	 * Resolved lazily through requireView, so first access must come after onCreateView has
	 * returned the view, as it does in onViewCreated.
	 */
	private val yearlyButton: Button by lazy { requireView().findViewById<Button>(R.id.btn_yearly_unlock) }
	private val secondaryButton: Button by lazy { requireView().findViewById<Button>(R.id.btn_secondary_unlock) }

	override fun injectComponent(appComponent: AppComponent) {
		appComponent.inject(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_subscription, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		yearlyButton.setOnClickListener {
			onYearlyClick(it)
		}
		secondaryButton.setOnClickListener {
			onSecondaryClick(it)
		}

		subscriptions.add(
			billingService.fetchProductDetails()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(::updatePriceLabel) { Logger.logException(it) }
		)
	}

	private fun onYearlyClick(view: View) {
		startPurchase("003_yearly_unlock")
	}

	private fun onSecondaryClick(view: View) {
		// Uses the same product id as the yearly button, so both buttons start an identical
		// purchase.
		startPurchase("003_yearly_unlock")
	}

	private fun startPurchase(productId: String) {
		subscriptions.add(
			billingService
				.launchPurchase(productId, requireActivity())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe()
		)
	}

	private fun updatePriceLabel(details: List<ProductDetails>?) {
		// A null or empty list leaves the yearly button unchanged.
		if (details.isNullOrEmpty()) {
			return
		}

		// If the yearly product isn't in the list, the button keeps its text and visibility from
		// the layout.
		val yearlyDetails = details.find { it.productId == "003_yearly_unlock" } ?: return
		// Price of the first pricing phase of the first subscription offer
		val formattedPrice = yearlyDetails.subscriptionOfferDetails?.firstOrNull()
			?.pricingPhases?.pricingPhaseList?.firstOrNull()
			?.formattedPrice ?: ""
		// With no offer or pricing phase the price is empty and the label reads "1 year - ".
		yearlyButton.text = "1 year - $formattedPrice"
		yearlyButton.visibility = View.VISIBLE
	}

}
