/*
 * Lists blocked stores in a ListView under a toolbar with an up button. load fills the list from
 * DataQueries.getBlockedStores and, on its first successful pass, also caches a name-to-store map
 * from AppUtils.loadBlockedStoreMap. removeBlockedStore deletes the database rows matching a store
 * name and then calls load to rebuild the list.
 */
package jalmelia.coupon.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import jalmelia.coupon.AppUtils;
import jalmelia.coupon.BlockedStoreTable;
import jalmelia.coupon.R;
import jalmelia.coupon.ReminderDatabase;
import jalmelia.coupon.data.DataQueries;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;

public class BlockedStoresActivity extends AppCompatActivity {

    @Bind(R.id.list) protected ListView mListView;
    @Bind(R.id.toolbar) protected Toolbar mToolbar;

    /**
     * Filled once and not refreshed by later loads; if loading throws it stays null, so the next
     * load tries again.
     */
    Map<String, Store> blockedStores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(this, R.string.screen_name_blocked_stores);
        setContentView(R.layout.activity_common_listview);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        load();
    }
    
    private void loadBlockedStores() {
        try {
            blockedStores = AppUtils.loadBlockedStoreMap(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void load() {
        if(blockedStores == null) {
            loadBlockedStores();
        }
        // A new adapter over a fresh query is built on each call, so after a removal the list
        // shows the table's current rows.
        mListView.setAdapter(new BlockedStoresAdapter(this, this, DataQueries.getBlockedStores(this)));
    }

    final void removeBlockedStore(String value) {
        try {
            // The name is passed as a bound argument; if the delete throws, the method returns
            // early and the list is left unchanged.
            ReminderDatabase.getDatabase(this).delete(BlockedStoreTable.TABLE_NAME, BlockedStoreTable.NAME + " = ?", new String[] { value });
        } catch (Exception e) {
            return;
        }

        load();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) { //Back
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
