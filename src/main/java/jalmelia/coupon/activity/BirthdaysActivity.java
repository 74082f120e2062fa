/*
 * Shows the saved birthdays in a list with an empty-state view, opens a dialog to add one or to
 * edit a tapped list item, and in onClick deletes the Birthday held in the clicked view's tag.
 * loadBirthdays is the refresh step: it runs in onCreate, on each resume, after either dialog is
 * dismissed and after a delete, re-reading the data and replacing the adapter. ButterKnife binds
 * the views in onCreate, which must happen before the first load touches them. A stored preference
 * flag makes the intro dialog appear only on the first visit.
 */
package jalmelia.coupon.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.favor.FavorAdapter;

import java.util.List;
import java.util.Locale;

import jalmelia.coupon.BirthdayTable;
import jalmelia.coupon.R;
import jalmelia.coupon.ReminderDatabase;
import jalmelia.coupon.adapter.BirthdaysAdapter;
import jalmelia.coupon.data.DataQueries;
import jalmelia.coupon.dialog.material.AddBirthdayMaterialDialog;
import jalmelia.coupon.model.Birthday;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BirthdaysActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.toolbar) protected Toolbar mToolbar;

    @Bind(R.id.recycler_view) protected RecyclerView mRecyclerView;
    @Bind(R.id.empty_list_container) protected View mEmptyListView;

    /**
     * Any dismissal of the add dialog reloads the list, so a newly saved birthday appears without
     * further calls.
     */
    @OnClick(R.id.add_new_button) protected void onAddNewClicked() {
        AddBirthdayMaterialDialog dialog = AddBirthdayMaterialDialog.create(this, getFragmentManager());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadBirthdays();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(this, R.string.screen_name_birthdays);
        setContentView(R.layout.activity_birthdays);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        // Must follow setContentView so the bound fields exist before setSupportActionBar and
        // loadBirthdays use them.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadBirthdays();
        showIntroIfNeeded();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back button.
        if (itemId == android.R.id.home) { //Back
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showIntroIfNeeded() {
        IntroPreferences pref = new FavorAdapter.Builder(this).build().create(IntroPreferences.class);
        if(pref.shouldShowIntro()) {
            // The flag is cleared before the dialog is shown, so the intro is not shown again even
            // if this dialog is never acknowledged.
            pref.setShowIntro(false);
            new MaterialDialog.Builder(this).title("Birthdays").content(R.string.birthdays_activity_intro_msg).positiveText("Got it").build().show();
        }
    }

    final void loadBirthdays() {
        List<Birthday> birthdays = DataQueries.getBirthdays(this);
        // With no rows the old adapter and layout manager are left in place; updateEmptyState
        // hides the list, so after deleting the last birthday the stale adapter is not visible.
        if(birthdays.size() > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(new BirthdaysAdapter(this, birthdays));
        }
        updateEmptyState(birthdays.size() == 0);
    }


    private void updateEmptyState(boolean isEmpty) {
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void deleteBirthday(int birthdayId) {
        // Locale.US keeps the id in ASCII digits, e.g. id 7 always gives "id=7" whatever the
        // device locale.
        String where = String.format(Locale.US, "id=%d", birthdayId);
        ReminderDatabase.getDatabase(this).delete(BirthdayTable.TABLE_NAME, where, null);
        loadBirthdays();
    }

    // OnItemClickListener
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requires the list adapter's items to be Birthday objects, since the item at the tapped
        // position is cast and handed to the edit dialog.
        AddBirthdayMaterialDialog dialog = AddBirthdayMaterialDialog.createWithBirthday(this, getFragmentManager(), (Birthday) parent.getAdapter().getItem(position));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadBirthdays();
            }
        });
        dialog.show();
    }

    // onClick
    @Override
    public void onClick(View v) {
        // Requires the clicked view's tag to have been set to the Birthday it stands for; its id
        // selects the row to delete.
        Birthday birthday = (Birthday) v.getTag();
        deleteBirthday(birthday.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen so changes made elsewhere show up.
        loadBirthdays();
    }
}
