/*
 * Shows a list of products in a single horizontal row and passes clicks on products to an optional
 * listener. The view does not inflate its layout until the first setProducts call. The adapter is
 * built lazily from a chain of lazy fields: the feed adapter needs the controller map, the map
 * needs the product delegate, and the delegate needs the image loader. The image loader comes from
 * the application context, which must implement AppComponentProvider.
 */
package jalmelia.coupon.ui.feed.coupon

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import delegates.ProductAdapterDelegate
import app.di.AppComponentProvider
import image.ImageLoader
import rx.functions.Action1
import jalmelia.coupon.R
import jalmelia.coupon.model.Product

class HorizontalProductsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lookup only works after ensureInflated has added the layout, so nothing may touch this field
     * before the first setProducts.
     */
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val adapter: FeedAdapter by lazy { FeedAdapter(controllerFactory, null, ::onClick) }

    private val controllerFactory: ControllerAdapter by lazy {
        ControllerAdapter(hashMapOf(Product::class.java to productViewHolderController))
    }

    private val productViewHolderController: ProductAdapterDelegate by lazy {
        ProductAdapterDelegate(imageLoader, R.layout.horizontal_product_item, false, false, null)
    }

    private val imageLoader: ImageLoader by lazy {
        (context.applicationContext as AppComponentProvider).appComponent.imageLoader
    }

    /**
     * This flag makes inflation happen once, so repeated setProducts calls never add the layout
     * twice.
     */
    private var inflated = false

    var onItemClickListener: Action1<Product>? = null

    private fun ensureInflated() {
        if (!inflated) {
            inflated = true

            inflate(context, R.layout.horizontal_products_view, this)
            // A span count of 1 in horizontal orientation gives exactly one row of items.
            recyclerView.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = adapter
        }
    }

    fun setProducts(products: Collection<Product>) {
        ensureInflated()
        // The collection is copied into a List because submitList takes a List.
        adapter.submitList(products.toList())
    }

    /**
     * Items that are not products are ignored, and a click is dropped when no listener is set.
     */
    private fun onClick(item: Any) {
        if (item is Product) {
            onItemClickListener?.call(item)
        }
    }
}
