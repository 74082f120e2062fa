/*
 * Reads the product id that createIntent put in the extras, loads that product from the repository
 * on an IO thread and binds it on the main thread. The subscription is held so onDestroy can
 * cancel it, which keeps a late answer from touching a destroyed screen; a load error is only
 * logged and leaves the views empty.
 */
package jalmelia.coupon.ui.evrorex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.di.AppComponent
import app.log.Logger
import app.pricing.PriceEntry
import app.pricing.Product2 as Product
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import jalmelia.coupon.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The price history of one watched product (EvroRexFragment opens it for a row with history):
 * its picture, name, merchant and target price, and a chart of its prices by date.
 */
class ProductMonitorHistoryActivity : AppCompatActivity() {

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_monitor_history)

        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
        // createIntent takes a nullable id, so a missing one is possible, and the screen then
        // closes at once.
        if (productId == null) {
            Logger.recordBreadcrumb("ProductMonitorHistoryActivity", "No product id given")
            finish()
            return
        }
        subscription = AppComponent.from(this).productRepository.getProduct(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bindData(it as Product) }, { Logger.logException(it as Throwable) })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    fun bindData(product: Product) {
        // The product name serves both as the screen title and as the data set's label in the
        // chart.
        title = product.name
        findViewById<TextView>(R.id.product_history_name).text = product.name
        findViewById<TextView>(R.id.product_history_merchant).text = product.merchant
        findViewById<TextView>(R.id.product_history_target_price).text =
            getString(R.string.product_history_target_price, PriceFormatter().getFormattedValue(product.targetPrice.toFloat()))
        AppComponent.from(this).imageLoader.load(product.imageUrl, findViewById<ImageView>(R.id.product_history_image))

        // Oldest price first; each point is placed at its index and labelled with its date.
        val history = (product.priceHistory ?: emptyList<Any>()).sortedWith(DateComparator()).map { it as PriceEntry }
        val dateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
        // Because x is the position in the sorted list, prices from the 1st, the 2nd and the 20th
        // land at x = 0, 1 and 2, evenly spaced despite the gap.
        val entries = history.mapIndexed { index, entry -> Entry(index.toFloat(), entry.value.toFloat()) }
        // The labels share the entries' order, so label i belongs to point i; an entry without a
        // date gets an empty string, so the two lists keep the same length.
        val labels = history.map { entry -> entry.date?.let { dateFormat.format(it) }.orEmpty() }

        val chart = findViewById<LineChart>(R.id.product_history_chart)
        chart.xAxis.valueFormatter = AxisLabelFormatter(labels)
        chart.axisLeft.valueFormatter = PriceAxisFormatter()
        chart.data = LineData(LineDataSet(entries, product.name))
    }

    companion object {
        private const val EXTRA_PRODUCT_ID = "extra_product_id"

        fun createIntent(productId: String?, context: Context): Intent =
            Intent(context, ProductMonitorHistoryActivity::class.java).putExtra(EXTRA_PRODUCT_ID, productId)
    }
}
