/*
 * Checks that list rows show what is stored for each shopping list. Two lists are inserted into a
 * requery EntityDataStore over a test database, read back and handed to the adapter. Holders are
 * bound by position and their views read directly. Selection mode is then switched on and the
 * first row re-bound to see the buttons swap.
 */
package jalmelia.coupon.ui.applist.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.requery.android.sqlite.DatabaseSource;
import io.requery.meta.EntityModelBuilder;
import io.requery.sql.EntityDataStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListEntity;
import jalmelia.coupon.model.applist.AppListType;

/** Shopping lists created in the requery store and shown as rows of the list screen's adapter. */
@RunWith(AppTestRunner.class)
public class AppListAdapterTest {

    @Test
    public void storedListsShowAsRowsWithTheirNameDateIconAndButtons() {
        Context context = RuntimeEnvironment.getApplication();
        // The entity model holds only AppListEntity, at schema version 1. The store takes its
        // configuration from the Android DatabaseSource for the test context.
        EntityDataStore<Object> store = new EntityDataStore<>(new DatabaseSource(context,
                new EntityModelBuilder("applist-test").addType(AppListEntity.$TYPE).build(), 1).getConfiguration());
        // get() runs each insert. Only the grocery list is given a create date, Date(0).
        store.insert(AppListEntity.class).value(AppListEntity.NAME, "Weekend groceries")
                .value(AppListEntity.TYPE, AppListType.GROCERY.getType())
                .value(AppListEntity.NOTIFICATIONS_ENABLED, true)
                .value(AppListEntity.CREATE_DATE, new Date(0)).get();
        store.insert(AppListEntity.class).value(AppListEntity.NAME, "Hardware")
                .value(AppListEntity.TYPE, AppListType.REGULAR.getType())
                .value(AppListEntity.NOTIFICATIONS_ENABLED, false).get();
        // The assertions take index 0 as the grocery list and index 1 as the regular one, in the
        // order the select returns them.
        List<AppListEntity> lists = store.select(AppListEntity.class).get().toList();

        // Both click listeners do nothing. The long-click one returns true.
        AppListAdapter adapter = new AppListAdapter(v -> { }, v -> true, new ArrayList<AppList>(lists));
        FrameLayout parent = new FrameLayout(context);
        AppListAdapter.ViewHolder grocery = adapter.onCreateViewHolder(parent, 0);
        AppListAdapter.ViewHolder regular = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(grocery, 0);
        adapter.onBindViewHolder(regular, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Weekend groceries", grocery.text.getText().toString());
        // The expected date comes from the adapter's own formatDate, so the check does not depend
        // on locale or date pattern.
        assertEquals(adapter.formatDate(new Date(0)), grocery.dateView.getText().toString());
        // The image tag holds the drawable resource ID the row chose, which lets the test tell the
        // icons apart.
        assertEquals(R.drawable.ic_category_default, grocery.image.getTag());
        assertEquals(View.VISIBLE, grocery.notificationButton.getVisibility());
        assertEquals(View.GONE, grocery.deleteButton.getVisibility());
        assertEquals(R.drawable.ic_list_category_food, regular.image.getTag());
        assertEquals(View.GONE, regular.notificationButton.getVisibility());
        // A list stored without a create date has its date view hidden.
        assertEquals(View.GONE, regular.dateView.getVisibility());

        // Selection mode takes effect only when a row is bound again, hence the second
        // onBindViewHolder. It is expected to show delete and hide the notification button.
        adapter.setSelectionMode(true);
        adapter.onBindViewHolder(grocery, 0);
        assertEquals(View.VISIBLE, grocery.deleteButton.getVisibility());
        assertEquals(View.GONE, grocery.notificationButton.getVisibility());
    }
}
