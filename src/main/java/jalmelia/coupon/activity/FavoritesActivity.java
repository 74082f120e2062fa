/*
 * Shows the user's saved notes from the notes content provider in a RecyclerView, newest first,
 * and lets them be edited, deleted, shared or, when started with the choose action, picked.
 * loadNotes is the single refresh path: it queries the provider, builds a new FavoriteAdapter with
 * this activity as click and long-click listener, and toggles the empty message and search item.
 * Saving, deleting and onDismiss all end by calling it. A store list is fetched in the background
 * into favorites and handed to the store selection dialog, whose dismissal opens StoresActivity
 * and closes this screen.
 */
package jalmelia.coupon.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import app.analytics3.Analytics;
import app.data.CouponUtils;
import app.data.NotesContract;
import app.di2.AppComponent;
import products.ProductRepository;
import sourced.SourcedData;
import coupon.ui.SearchMenuActivity;
import app.log.BlockedMerchantChecker;
import app.log.Logger;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.adapter.FavoriteAdapter;
import jalmelia.coupon.dialog.material.StoreSelectMaterialDialog;
import jalmelia.coupon.model.Note;

@SuppressWarnings("deprecation")
public class FavoritesActivity extends SearchMenuActivity implements View.OnClickListener,
        View.OnLongClickListener, DialogInterface.OnDismissListener {

    /**
     * Column order matters: loadNotes reads the cursor by index, so positions 0 to 3 map to id,
     * title, note and modified timestamp.
     */
    public static final String[] projection = {
            "_id",
            "title",
            "note",
            "modified"
    };

    public ProductRepository repository;

    @BindView(R.id.feedback) protected ImageView mNewRecordView;
    @BindView(R.id.empty_list) protected View emptyListMsg;
    @BindView(R.id.list) protected RecyclerView mRecyclerView;
    @BindView(R.id.app_bar) protected Toolbar mToolbar;

    @BindView(R.id.footer) View footerView;
    /**
     * Set by fetchFavorites; stays null until the first non-empty store list arrives, and is
     * passed as it is to the store selection dialog.
     */
    public List favorites;

    /**
     * Rx filter that makes fetchFavorites ignore null or empty store emissions; it returns a boxed
     * Boolean because RxJava 1 filter functions take that type.
     */
    public static Boolean isNotEmpty(Collection input) {
        return input != null && input.size() > 0;
    }

    /**
     * No-op callback required by the input builder; the text is read from the dialog only when
     * Done is pressed.
     */
    public static void onInputChanged(MaterialDialog dialog, CharSequence s) {
        //does nothing
    }

    /**
     * Copies into a new ArrayList, so later changes to the source collection do not show up in
     * favorites.
     */
    public final void setFavorites(Collection input) {
        this.favorites = new ArrayList(input);
    }

    private void loadNotes() {
        // Starts the background store fetch while favorites is still null; the note query below
        // does not wait for it.
        if (this.favorites == null) {
            this.fetchFavorites();
        }

        // Rows come back newest first by the modified column.
        Cursor cursor =
                this.getContentResolver()
                        .query(NotesContract.CONTENT_URI, projection, null, null,
                                "modified DESC");

        List notesList = new ArrayList();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Modified is read as a long and wrapped in a Date, which takes epoch
                    // milliseconds.
                    Note note = new Note(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            new Date(cursor.getLong(3)));

                    if (note.getDate() == null || note.getDate().getTime() > System.currentTimeMillis()) {
                        notesList.add(note);
                    }

                } while (cursor.moveToNext());
            }

            // The cursor is closed whether or not it had rows.
            cursor.close();
        }
        // A new adapter on every load replaces the old list, and any search filter applied to the
        // old adapter is dropped with it.
        FavoriteAdapter commentsAdapter =
                new FavoriteAdapter(notesList, this, this);

        this.mRecyclerView.setAdapter(commentsAdapter);

        this.updateEmptyState(notesList.size() == 0);
    }

    /**
     * Shows either the list or the empty message, never both, and hides search when there is
     * nothing to search; searchMenuItem can still be null before the menu exists, which
     * onCreateOptionsMenu makes up for.
     */
    private void updateEmptyState(boolean isEmpty) {
        this.mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        this.emptyListMsg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // update search menu
        if (this.searchMenuItem != null) {
            this.searchMenuItem.setVisible(!isEmpty);
        }
    }

    /**
     * Opens a multi-line text input prefilled with the note's text, or empty when note is null;
     * Done passes that same note to saveNote, which inserts or updates depending on whether it is
     * null.
     */
    public final void showEditDialog(final Note note) {
        new MaterialDialog.Builder(this)
                .title(R.string.Note)
                .theme(Theme.LIGHT)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
                .input(
                        getString(R.string.Note_hint),
                        note == null ? "" : note.getNote(),//prefilling
                        false,
                        (dialog, input) -> onInputChanged(dialog, input))
                .negativeText(R.string.cancel)
                .positiveText(R.string.done)
                .onPositive(
                        (dialog, action) ->
                                saveNote(note, dialog, action)
                )
                .show();
    }

    /**
     * Returns without doing anything for a note with no id; otherwise deletes the row addressed by
     * appending the id to the content URI, so the id must parse as a long or parseLong throws
     * NumberFormatException. The title is passed to BlockedMerchantChecker before the list
     * reloads.
     */
    public final void deleteNote(Note note) {
        if (TextUtils.isEmpty(note.getId()))
            return;

        Uri uri =
                ContentUris.withAppendedId(NotesContract.CONTENT_URI, Long.parseLong(note.getId()));

        this.getContentResolver().delete(uri, null, null);

        BlockedMerchantChecker.getInstance().onNoteDeleted(note.getTitle());

        this.loadNotes();
    }

    public final void saveNote(Note oldNote, MaterialDialog dialog, DialogAction which) {
        ContentValues values = new ContentValues();

        // A missing input field gives an empty note rather than failing.
        CharSequence text = dialog.getInputEditText() == null ? "" : dialog.getInputEditText().getText().toString();

        // New note: the title is the first 10 characters plus "..." when the text is longer, so a
        // 14-character text becomes 10 characters and "..." while a text of exactly 10 is kept
        // whole.
        if (oldNote == null) {
            values.put("note", text.toString());
            values.put("title",
                    text.length() > 10 ? text.toString().substring(0, 10) + "..."
                            : text.toString());

            this.getContentResolver().insert(NotesContract.CONTENT_URI, values);
        } else {
            // Existing note: only the text changes; the stored title is written back unchanged and
            // the row is selected by a where clause built from the id.
            oldNote.setNote(text.toString());
            values.put("note", oldNote.getNote());
            values.put("title", oldNote.getTitle());

            this.getContentResolver()
                    .update(NotesContract.CONTENT_URI, values,
                            "_id=" + oldNote.getId(), null);
        }
        this.loadNotes();
    }

    @OnClick(R.id.menu_info)
    public void onActionButtonClick() {
        startActivity(new Intent(this, StoresActivity.class));
    }

    /**
     * Delete buttons and list rows both end up here, each carrying its Note as the view tag; other
     * views with no tag are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete) {
            this.deleteNote((Note) view.getTag());
        } else if (view.getTag() != null) {
            this.onNoteSelected((Note) view.getTag());
        }
    }

    /**
     * setContentView must come before ButterKnife.bind, and bind before any use of the bound
     * views, including loadNotes at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().logScreen(this, R.string.FavoritesPage);

        this.setContentView(R.layout.activity_favorites);
        overridePendingTransition(R.anim.push_up_active, R.anim.fade_out);

        ButterKnife.bind(this);

        this.setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null)
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mNewRecordView.setColorFilter(
                ContextCompat.getColor(this, R.color.white_60), PorterDuff.Mode.SRC_ATOP);

        // The footer's height is 0 until it is laid out, so the listener waits for a nonzero
        // height, then removes itself and gives the list bottom padding equal to that height while
        // keeping the other three sides.
        footerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int footerHeight = footerView.getHeight();

                        if (footerHeight == 0)
                            return;
                        // remove listener
                        CouponUtils.removeLayoutListener(footerView.getViewTreeObserver(), this);
                        // update padding
                        mRecyclerView.setPadding(
                                mRecyclerView.getPaddingLeft(),
                                mRecyclerView.getPaddingTop(),
                                mRecyclerView.getPaddingRight(),
                                footerHeight);
                    }
                });

        this.loadNotes();
    }

    /**
     * The notes may already be loaded when the menu is created, so the empty state is applied
     * again here to set the search item's visibility, which updateEmptyState skipped while the
     * item was null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menuLayoutRes = R.menu.filter;
        super.onCreateOptionsMenu(menu);

        setHintResId(R.string.Favorites_search_hint);

        if (this.mRecyclerView.getAdapter() != null)
            this.updateEmptyState(
                    this.mRecyclerView.getAdapter().getItemCount() == 0);

        return true;
    }

    /**
     * Reloads notes when a dialog that uses this activity as its dismiss listener closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.loadNotes();
    }

    @OnClick(R.id.empty_list)
    public void onEmptyListClick() {
        this.showStoreSelectDialog();
    }

    /**
     * A long press shares the note text through a chooser and consumes the event; it returns false
     * when there is no adapter, no tagged note or no text.
     */
    @Override
    public boolean onLongClick(View v) {

        if (this.mRecyclerView.getAdapter() == null) {
            return false;
        }

        if (v.getTag() == null) {
            return false;
        }

        final Note note = (Note) v.getTag();

        if (note.getNote() == null) {
            return false;
        }

        final Intent intent = CouponUtils.createTextShareChooser(note.getNote(), note.getTitle(), getString(R.string.shared_message_subject));
        this.startActivity(intent);
        return true;
    }

    /**
     * Home returns true at once; the filter item shows the store dialog and still goes on to the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.menu_filter:

                this.showStoreSelectDialog();

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the choose action, a note containing http opens its first link instead of returning:
     * for "see httpX now" the text is cut from the first http to the next space, giving "httpX",
     * or to the end if no space follows. Other notes go back to the caller as the note_title extra
     * with RESULT_OK. Without that action the note opens for editing.
     */
    public void onNoteSelected(Note note) {
        if (getIntent() != null && "action_choose_favorite".equals(getIntent().getAction())) {
            String data = note.getNote();
            // open the first link contained in the note
            if (data != null && data.contains(("http"))) {
                data = data.substring(data.indexOf("http"));
                if (data.contains(" ")) {
                    data = data.substring(0, data.indexOf(' '));
                }
                CouponUtils.openLink(this, data);
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("note_title", note.getTitle());

            setResult(Activity.RESULT_OK, intent);
            this.finish();
            return;
        }

        this.showEditDialog(note);
    }

    /**
     * Filtering is delegated to the adapter and only happens when the list has items.
     */
    @Override
    public void onSearchTextChanged(String text) {
        //There is no ListView, but data feed in RecyclerView
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() != 0) {
            ((FavoriteAdapter) mRecyclerView.getAdapter()).getFilter().filter(text);
        }
    }

    @Override
    public void setupComponents(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * The dialog gets whatever favorites holds at this moment, which is null until fetchFavorites
     * has delivered.
     */
    public final void showStoreSelectDialog() {
        final StoreSelectMaterialDialog storeSelectMaterialDialog = StoreSelectMaterialDialog.createDialog(this);
        storeSelectMaterialDialog.setOnDismissListener((dialog) -> this.onStoreDialogDismissed(dialog));
        storeSelectMaterialDialog.setDeals(favorites);
        storeSelectMaterialDialog.show();
    }

    /**
     * Any dismissal, whatever was chosen, opens StoresActivity and finishes this screen.
     */
    public final void onStoreDialogDismissed(DialogInterface dialog) {
        // start activity with selected store
        this.startActivity(new Intent(this, StoresActivity.class));
        this.finish();
    }

    /**
     * Calls getStores with two 0.0 arguments on the io scheduler, keeps only the first non-empty
     * collection and stores it through setFavorites on the main thread; errors go to Logger and
     * favorites stays as it was. addSubscription keeps hold of the subscription.
     */
    public final void fetchFavorites() {
        final FavoritesActivity activity = this;
        this.addSubscription(
                this.repository.getStores(0.0, 0.0)
                        .subscribeOn(Schedulers.io())
                        .map(sourced -> (Collection) sourced.getData())
                        .filter(FavoritesActivity::isNotEmpty)
                        .first()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                activity::setFavorites,
                                Logger::logException
                        )

        );
    }
}
