/*
 * Renders a coupon item into a reusable row and sends taps on that row to optional caller
 * callbacks. createViewHolder inflates the row once, wires listeners that read the coupon from
 * each view's tag, and fixes the compact or spaced layout. bindViewHolder then runs per item,
 * loading images, setting text and visibility, and refreshing those tags so the shared listeners
 * act on the current coupon. The Factory builds the delegate with image loaders from the app
 * component and pairs it with the coupon class.
 */
package app.feed.coupon

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ui.adapter.ViewDelegate
import app.di.AppComponent
import featureflag.isEnabled
import features.FeatureKeys
import image.ImageLoader
import image.ImageLoader as ImageLoaderV2
import inflation.inflate
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon
import jalmelia.coupon.model.Product
import rx.functions.Action1
import ui.setVisible

/**
 * Every callback is nullable, and a null one makes taps on its view do nothing.
 */
class FenmeLioCouponAdapter(
    private val context: Context,
    private val logoImageLoader: ImageLoader,
    private val imageLoader: ImageLoaderV2,
    private val onSaveClick: ((FenmeLioSimplifiedCoupon) -> Unit)?,
    private val onShareClick: ((FenmeLioSimplifiedCoupon) -> Unit)?,
    private val onCopyCodeClick: ((FenmeLioSimplifiedCoupon) -> Unit)?,
    private val onOpenClick: ((FenmeLioSimplifiedCoupon) -> Unit)?,
    private val onProductClick: ((Product) -> Unit)?,
    private val onCouponAction: ((View, FenmeLioSimplifiedCoupon) -> Unit)?,
    private val compactLayout: Boolean,
    private val onHideClick: ((FenmeLioSimplifiedCoupon) -> Unit)?,
) : ViewDelegate<FenmeLioSimplifiedCoupon, ProductRowViewHolder> {

    /**
     * Read on first use and then cached, so a later change to the flag is not seen by this adapter
     * instance.
     */
    private val isTablet by lazy { FeatureKeys.TABLET.isEnabled(context) }

    override fun bindViewHolder(data: FenmeLioSimplifiedCoupon, viewHolder: ProductRowViewHolder) {

        data.image.displayImageFromLoader(viewHolder.arrowView, imageLoader)
        // The tablet check picks which image view receives the store logo.
        if(isTablet) data.storeLogoImage.displayImage(viewHolder.rightImageView, logoImageLoader)
        else data.storeLogoImage.displayImage(viewHolder.leftImageView, logoImageLoader)

        viewHolder.thumbnailView.setImageResource(if (data.isFavorite) R.drawable.action_favorite_on else R.drawable.action_favorite)
        viewHolder.titleView.text = data.text
        viewHolder.titleView.setVisible(data.showText)
        // Tags must be reset on every bind because rows are recycled; a stale tag would make a tap
        // act on the coupon that previously used this row.
        viewHolder.thumbnailView.tag = data
        viewHolder.headerView.tag = data
        viewHolder.separatorView.tag = data
        viewHolder.actionButton.tag = data
        viewHolder.footerView.tag = data
        viewHolder.arrowView.tag = data
        viewHolder.topDividerView.tag = data

        // When embeddedFeed is null the products view is only hidden, so it may still hold
        // products from an earlier item in a recycled row.
        if(data.embeddedFeed != null) viewHolder.productsView.setProducts(data.embeddedFeed)
        viewHolder.productsView.setVisible(data.embeddedFeed != null)

        viewHolder.priceView.text = data.couponAddedTime
        // Null added time hides the view rather than showing empty text.
        viewHolder.priceView.setVisible(data.couponAddedTime != null)
        // Example: showStoreLogoImage true on a tablet hides the left logo and shows
        // topDividerView; on a phone it is the reverse; false hides both.
        viewHolder.leftImageView.setVisible(data.showStoreLogoImage && !isTablet)
        viewHolder.topDividerView.setVisible(data.showStoreLogoImage && isTablet)

        // Auto-promo coupons get the apply label, all others the view label.
        if (data.isAutoPromo) {
            viewHolder.actionButton.setText(R.string.autocoupon_apply)
        } else {
            viewHolder.actionButton.setText(R.string.autocoupon_view_coupon)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ProductRowViewHolder {
        val viewHolder = ProductRowViewHolder(parent.inflate(R.layout.listitem_dynamic_feed_coupon))
        // Each clickable view carries the bound coupon as its tag
        viewHolder.thumbnailView.setOnClickListener { if (it.tag is FenmeLioSimplifiedCoupon) onSaveClick?.invoke(it.tag as FenmeLioSimplifiedCoupon) }
        // The type check skips the callback when the tag is not a coupon, as before the row's
        // first bind.
        viewHolder.headerView.setOnClickListener { if (it.tag is FenmeLioSimplifiedCoupon) onShareClick?.invoke(it.tag as FenmeLioSimplifiedCoupon) }
        viewHolder.separatorView.setOnClickListener { if (it.tag is FenmeLioSimplifiedCoupon) onCopyCodeClick?.invoke(it.tag as FenmeLioSimplifiedCoupon) }
        viewHolder.actionButton.setOnClickListener { if (it.tag is FenmeLioSimplifiedCoupon) onOpenClick?.invoke(it.tag as FenmeLioSimplifiedCoupon) }
        // This callback also receives the tapped view itself, unlike the other coupon callbacks.
        viewHolder.footerView.setOnClickListener { if (it.tag is FenmeLioSimplifiedCoupon) onCouponAction?.invoke(it, it.tag as FenmeLioSimplifiedCoupon) }
        viewHolder.topDividerView.setOnClickListener { if (it.tag is FenmeLioSimplifiedCoupon) onHideClick?.invoke(it.tag as FenmeLioSimplifiedCoupon) }

        // Wraps the Kotlin lambda in an Action1 for the products view; with no callback the
        // listener is set to null.
        viewHolder.productsView.onItemClickListener = onProductClick?.let { Action1<Product> { product -> it.invoke(product) } }

        // compactLayout is fixed at creation, and exactly one of spacer or bottom divider is
        // visible.
        viewHolder.spacerView.setVisible(!compactLayout)
        viewHolder.bottomDividerView.setVisible(compactLayout)
        return viewHolder
    }

    companion object Factory {
        // Pairs the item type with the delegate that renders it
        fun create(
            injector: Context,
            onSaveClick: ((FenmeLioSimplifiedCoupon) -> Unit)? = null,
            onShareClick: ((FenmeLioSimplifiedCoupon) -> Unit)? = null,
            onCopyCodeClick: ((FenmeLioSimplifiedCoupon) -> Unit)? = null,
            onOpenClick: ((FenmeLioSimplifiedCoupon) -> Unit)? = null,
            onProductClick: ((Product) -> Unit)? = null,
            onCouponAction: ((View, FenmeLioSimplifiedCoupon) -> Unit)? = null,
            compactLayout: Boolean = false,
            onHideClick: ((FenmeLioSimplifiedCoupon) -> Unit)? = null,
        ) = Pair(
            FenmeLioSimplifiedCoupon::class.java,
            FenmeLioCouponAdapter(
                context = injector,
                logoImageLoader = AppComponent.from(injector).imageLoader,
                imageLoader = AppComponent.from(injector).imageLoaderV2,
                onSaveClick = onSaveClick,
                onShareClick = onShareClick,
                onCopyCodeClick = onCopyCodeClick,
                onOpenClick = onOpenClick,
                onProductClick = onProductClick,
                onCouponAction = onCouponAction,
                compactLayout = compactLayout,
                onHideClick = onHideClick,
            ),
        )
    }
}
