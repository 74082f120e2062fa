/*
 * Shows the deals for one category. start packs the category into the launch intent, and onCreate
 * reads it back, sets the toolbar title from its name and puts a deals fragment for it into the
 * container. If there is no category, onCreate logs a breadcrumb and finishes before adding any
 * fragment.
 */
package jalmelia.coupon.feature.content.groupon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import app.ui.base.TracedAppCompatActivity
import app.log.Logger
import app.databinding.GrouponDealsBinding
import app.di.AppComponent
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.groupon.model.GrouponCategory
import app.ui.inflation.LogTags

@Suppress("DEPRECATION")
class GrouponDealsActivity : TracedAppCompatActivity() {

    lateinit var binding: GrouponDealsBinding

    /**
     * This lazy read is unsynchronized and yields null when the extra is absent.
     */
    val category by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<GrouponCategory>(EXTRA_GROUPON_CATEGORY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that vector drawables from resources can be used during
        // inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        binding = GrouponDealsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppComponent.from(this).inject(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        // Copied to a local so the null check smart-casts it for the code below.
        val category = this.category
        if (category == null) {
            Logger.recordBreadcrumb(LogTags.tagOf(this), "Selected groupon category is null")
            finish()
            return
        }
        supportActionBar?.setTitle(category.name.orEmpty())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            GrouponDealsFragment.newInstance(category)
        ).commit()
    }

    companion object {
        private const val EXTRA_GROUPON_CATEGORY = "extra_groupon_category"

        fun start(category: GrouponCategory, context: Context) {
            context.startActivity(Intent(context, GrouponDealsActivity::class.java).putExtra(EXTRA_GROUPON_CATEGORY, category))
        }
    }


}
