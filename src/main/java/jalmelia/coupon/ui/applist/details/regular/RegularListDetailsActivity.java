/*
 * Shows the items of one regular list, reading the list id, name and an optional add-dialog
 * request from the launching intent built by createIntent. As RegularListView, the activity is
 * driven by the presenter through setItems, the visibility setters and setCurrentId, which opens
 * an AddNewRegularItemDialog; refresh gestures, the add button and dialog dismissal call back into
 * the presenter. showEmptyList starts speech recognition under request code 1000, onActivityResult
 * passes the first result to the presenter's search, and showResult appends text to the open
 * dialog.
 */
package jalmelia.coupon.ui.applist.details.regular;

import base.ToolbarActivity;
import base.ToolbarActivityLayout;

import app.coupon.regularlist.RegularListPresenter;
import app.coupon.regularlist.RegularListView;
import app.di2.AppComponent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collection;
import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;
import jalmelia.coupon.view.recyclerview.ItemSwipeCallback;

@ToolbarActivityLayout(value = R.layout.activity_regular_list_details, toolbarId = R.id.toolbar)
public class RegularListDetailsActivity extends ToolbarActivity
		implements RegularListView, SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.loading_indicator) View loadingIndicatorView;
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.content_view) SwipeRefreshLayout contentView;
	@BindView(R.id.no_data_container) EmptyStateView emptyStateView;
	@BindView(R.id.add_new_button) FloatingActionButton addNewButton;

	/**
	 * Created on the first setItems call; until then getItemCount returns -1.
	 */
	public RegularListDetailsAdapter adapter;
	public RegularListPresenter presenter;

	public AddNewRegularItemDialog addItemDialog;
	public String listName;

	@Override
	public void setupComponents(AppComponent appComponent) {
		appComponent.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null)
			listName = getIntent().getStringExtra("extra_list_name");

		super.onCreate(savedInstanceState);

		// The presenter receives -1 when the intent carries no list id.
		if (getIntent() != null) {
			((RegularListPresenter) getPresenter()).setCurrentId(getIntent().getLongExtra("extra_list_id", -1));

			// Open the add new item dialog right away when requested
			if (savedInstanceState == null && getIntent().getBooleanExtra("extra_list_add_new_item", false))
				((RegularListPresenter) getPresenter()).showCurrentId();
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		contentView.setOnRefreshListener(this);
	}

	@OnClick(R.id.add_new_button)
	public void onAddNewButtonClick() {
		((RegularListPresenter) getPresenter()).showCurrentId();
	}

	@Override
	public RegularListPresenter getListPresenter() {
		return presenter;
	}

	@Override
	public int getItemCount() {
		// -1 tells an adapter not yet created apart from an empty list, which returns 0.
		if (adapter == null)
			return -1;

		return adapter.getItemCount();
	}

	@Override
	public void onRefresh() {
		((RegularListPresenter) getPresenter()).refresh();
	}

	public final void onAddDialogDismissed(DialogInterface dialogInterface) {
		((RegularListPresenter) getPresenter()).refresh();
	}

	/**
	 * Forwards the dialog's speech button tap to the presenter's clearList.
	 */
	public final void onAddDialogSpeechClick(View view) {
		((RegularListPresenter) getPresenter()).clearList();
	}

	@Override
	public void setCurrentId(long regularId) {
		// Show a dialog for entering in a new item
		addItemDialog = AddNewRegularItemDialog.create(regularId, this);
		// Dismissing the dialog triggers a presenter refresh, so items saved in the dialog appear
		// in the list.
		addItemDialog.setOnDismissListener(this::onAddDialogDismissed);
		addItemDialog.setSpeechClickListener(this::onAddDialogSpeechClick);
		addItemDialog.show();
	}

	@Override
	public void setRetryVisible(boolean showButton) {
		if (showButton)
			addNewButton.show();
		else
			addNewButton.hide();
	}

	@Override
	public void setItems(Collection items) {
		// The first call creates the adapter and attaches the swipe handling; later calls only
		// pass new items to the existing adapter, so the touch helper is attached once.
		if (adapter == null) {
			adapter = new RegularListDetailsAdapter(presenter, items);
			recyclerView.setAdapter(adapter);

			// Set up swipe gestures on the list items
			int swipeBg = 2131100444;
			int swipeToLeftBg = 2131231086;
			int undoColor = 2131100442;
			int undoIcon = 2131231088;

			// The callback receives four resource values together with the adapter, which answers
			// its swipe queries, and this activity.
			ItemSwipeCallback swipeHandler = new ItemSwipeCallback(swipeBg,
				swipeToLeftBg, undoColor, undoIcon, adapter, this);

			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);

			itemTouchHelper.attachToRecyclerView(recyclerView);
		} else
			adapter.setItems(items);
	}

	@Override
	public void showEmptyState(int titleRes, int detailRes, int imageRes) {
		emptyStateView.setState(titleRes, detailRes, imageRes);
	}

	@Override
	public void showEmptyList() {
		// Starts free-form speech recognition; the outcome arrives in onActivityResult under
		// request code 1000.
		Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
			getString(2131952003));
		speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		startActivityForResult(speechIntent, 1000);
	}

	@Override
	public void showResult(String result) {
		// Results arriving while no dialog is showing are dropped.
		if (addItemDialog != null && addItemDialog.isShowing())
			addItemDialog.appendSpeechResult(result);
	}

	@Override
	public void setEmptyStateVisible(boolean visible) {
		emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setContentVisible(boolean visible) {
		recyclerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		addNewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLoading(boolean loading) {
		loadingIndicatorView.setVisibility(loading ? View.VISIBLE : View.GONE);
		// Stops the pull-to-refresh spinner whether loading starts or ends; the separate indicator
		// shows the loading state.
		contentView.setRefreshing(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			List<String> speechResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Only the first entry of the recognizer's result list is searched.
			if (speechResult != null && !speechResult.isEmpty())
				((RegularListPresenter) getPresenter()).search(speechResult.get(0));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getListName() {
		// Falls back to the base class's name when the intent supplied none.
		if (listName != null)
			return listName;

		return super.getListName();
	}

	/**
	 * The extra keys here must match those read in onCreate.
	 */
	public static Intent createIntent(boolean showAddNewDialog,
										long listId, String listName, Context context) {
		final Intent intent = new Intent(context, RegularListDetailsActivity.class);

		intent.putExtra("extra_list_id", listId);
		intent.putExtra("extra_list_name", listName);
		intent.putExtra("extra_list_add_new_item", showAddNewDialog);

		return intent;
	}

	/**
	 * Opens the list without showing the add dialog.
	 */
	public static Intent createIntent(long listId, String listName, Context context) {
		return createIntent(false, listId, listName, context);
	}
}
