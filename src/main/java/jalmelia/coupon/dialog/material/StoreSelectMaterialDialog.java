/*
 * A searchable, multi-select list dialog for choosing stores, which saves the choice as keywords
 * and adds a calendar event for a deal. onCreate binds the views, then calls loadStores to fill
 * storeNames, storesByName and selectedNames, and hands them to a StoreAdapter. The adapter's
 * selected list tracks ticks, and its filter narrows the visible rows as the search text changes.
 * The positive button runs saveKeywords, which writes the adapter's selection to the keyword
 * store, passes it to openDealForKeyword (which reads the map filled by setDeals) and then
 * dismisses.
 */
package jalmelia.coupon.dialog.material;

import app.calendar.CalendarEventHelper;
import app.data.CouponUtils;
import app.data.KeywordStore;
import app.coupons.storage.CouponStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rey.material.widget.CheckBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Store;

@Instrumented
public class StoreSelectMaterialDialog extends MaterialDialog implements TextWatcher {

    /**
     * Rows shown in the list: after loadStores, the earlier names that match a known store,
     * followed by every key of storesByName.
     */
    public List storeNames;
    /**
     * Names that start ticked; openDealForKeyword also uses it to tell newly chosen stores from
     * ones already chosen.
     */
    public List selectedNames;
    /**
     * Store objects keyed by lowercased name, so each lookup lowercases with the default locale
     * first.
     */
    public Map storesByName;
    /**
     * Deals keyed by lowercased merchant name, rebuilt by setDeals; it stays null until setDeals
     * runs.
     */
    public ArrayMap dealsByMerchant;
    /**
     * Set by the first save that has a selection, so later save taps do nothing.
     */
    public boolean keywordsSaved;

    @BindView(R.id.search_input) EditText mSearchInputView;
    @BindView(R.id.list) ListView mListView;

    public StoreSelectMaterialDialog(StoreSelectDialogBuilder builder) {
        super(builder);
    }

    /**
     * Adapter over store names with its own selection list; a checkbox change, an item click or a
     * click on a tagged view each toggle that list.
     */
    public class StoreAdapter extends ArrayAdapter implements CompoundButton.OnCheckedChangeListener,
            Filterable, View.OnClickListener {

        /**
         * allItems is the unfiltered list the filter searches, visibleItems the rows now shown,
         * and selected the live choice copied from selectedNames at construction, so selectedNames
         * must already be set.
         */
        public List allItems, visibleItems, selected;
        public StoreFilter filter;
        public DisplayImageOptions imageOptions;

        public StoreAdapter(Context context, List objects) {
            super(context, 0, objects);
            filter = new StoreFilter();
            // Logos are cached on disk but not in memory and stretched to the view; the view is
            // reset and shows the app logo while loading, so a recycled row does not keep the
            // previous store's logo during the load.
            imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.ccb_logo_main)
                .build();

            allItems = new ArrayList(objects);
            visibleItems = new ArrayList(objects);
            selected = new ArrayList(selectedNames);
        }

        /**
         * Positions index the filtered list, not allItems.
         */
        @Override public String getItem(int position) {
            return (String) visibleItems.get(position);
        }

        @Override public int getCount() {
            return visibleItems.size();
        }

        @Override public Filter getFilter() {
            return filter;
        }

        public List getSelected() {
            return selected;
        }

        public boolean isSelected(String value) {
            return selected.contains(value);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.store_select_item, parent, false);
            }

            // Expects every visible name to have a store under its lowercase form; loadStores
            // keeps only names that do, plus the map's own keys.
            String name = ((Store) storesByName
                    .get(getItem(position).toLowerCase(Locale.getDefault()))).getName();

            String logoUrl = ((Store) storesByName
                    .get(getItem(position).toLowerCase(Locale.getDefault()))).getUrl();

            final TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
            nameTextView.setText(name);

            ImageView logoView = (ImageView) convertView.findViewById(R.id.logo);
            logoView.setTag(getItem(position));

            if(!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.getInstance().displayImage(logoUrl, logoView, imageOptions);
            }

            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
            // The listener is detached while the recycled checkbox is set to this row's state;
            // otherwise setting it would fire onCheckedChanged and toggle the selection of the row
            // being drawn.
            cb.setOnCheckedChangeListener(null);
            cb.setCheckedImmediately(selected.contains(getItem(position)));
            // The tag carries the store name so the shared listener knows which entry to toggle.
            cb.setTag(getItem(position));
            cb.setOnCheckedChangeListener(this);

            return convertView;
        }

        /**
         * Runs on user ticks and on ticks set by toggleCheckbox, turning each change into one
         * toggle of the tagged name.
         */
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.getTag() == null)
                return;

            toggleSelection((String) buttonView.getTag());
        }

        /**
         * Adds the name if absent and removes it if present, so two calls leave the selection
         * unchanged.
         */
        public final void toggleSelection(String value) {
            if(selected.contains(value))
                selected.remove(value);
            else
                selected.add(value);
        }

        /**
         * Toggles the selection directly, then updates the checkbox with its listener detached so
         * the change is not counted twice; expects the clicked view to sit two levels below a view
         * holding the checkbox.
         */
        @Override public void onClick(View v) {
            if(v.getTag() == null)
                return;

            String name = (String) v.getTag();
            toggleSelection(name);

            CheckBox cb = (CheckBox) ((View) v.getParent().getParent()).findViewById(R.id.cb);
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(selected.contains(name));
            cb.setOnCheckedChangeListener(this);
        }

        /**
         * Case-insensitive substring match over the full list: with items "Primary", "Smart" and
         * "Outlet", the query "MAR" lowercases to "mar" and keeps the first two.
         */
        public class StoreFilter extends Filter {

            @Override public FilterResults performFiltering(CharSequence constraint) {
                // An empty query keeps every item, because every string contains the empty string,
                // so clearing the search box restores the full list.
                String query = constraint.toString().toLowerCase(Locale.getDefault());
                FilterResults results = new FilterResults();

                // Works on a copy because filtering runs on a worker thread while allItems belongs
                // to the adapter.
                List copy = new ArrayList(allItems);
                int count = copy.size();
                ArrayList filteredList = new ArrayList(count);

                for(int i = 0; i < count; i++) {
                    String item = (String) copy.get(i);
                    String itemAsString = item.toLowerCase(Locale.getDefault());

                    if(itemAsString.contains(query))
                        filteredList.add(item);
                }

                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces only the visible list; selected is untouched,
                // so ticks survive filtering.
                visibleItems = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Called on each edit of the search box; filtering is skipped until the adapter is set and
     * while it has no items.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mListView != null && mListView.getAdapter() != null) {
            if(((StoreAdapter) mListView.getAdapter()).allItems.size() == 0)
                return;

            ((StoreAdapter) mListView.getAdapter()).getFilter().filter(s);
        }
    }

    /**
     * Adds a calendar event for the first given name that is not in selectedNames and has a deal.
     * Names must be lowercase to match the map keys. For example, names ["north", "south"],
     * selectedNames ["north"] and a deal under "south" add the "south" deal.
     */
    public final void openDealForKeyword(List mKeywords) {
        if (mKeywords.size() == 0 || dealsByMerchant == null || dealsByMerchant.size() == 0)
            return;

        // First newly chosen store that has a deal
        Deal targetDeal = null;
        for (String keyword : (List<String>) mKeywords) {
            if (!selectedNames.contains(keyword) && dealsByMerchant.containsKey(keyword)) {
                targetDeal = (Deal) dealsByMerchant.get(keyword);
                break;
            }
        }

        if (targetDeal != null)
            CalendarEventHelper.addDealToCalendar(getContext(), targetDeal);
    }

    /**
     * An empty choice shows an error toast and leaves the dialog open with keywordsSaved still
     * false, so the user can try again.
     */
    public final void saveKeywords() {
        if (mListView.getAdapter() == null)
            return;

        List selectedStores = ((StoreAdapter)mListView.getAdapter()).getSelected();
        if (selectedStores == null || selectedStores.size() == 0) {
            Toast.makeText(getContext(), R.string.error_blank_keyword, Toast.LENGTH_SHORT).show();
            return;
        }

        if (keywordsSaved)
            return;

        keywordsSaved = true;

        // The delete on the keywords table runs before any insert, so it cannot touch the rows
        // written below.
        KeywordStore.getInstance(getContext()).delete("keywords", null, null);
        for (String mKeyword : (List<String>) selectedStores) {
            // Day, abbreviated month, year and 24-hour time in GMT, followed by " GMT"; no locale
            // is passed, so the month name uses the default locale.
            SimpleDateFormat gmtFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = gmtFormat
                    .format(Long.valueOf(new Date().getTime())) + " GMT";
            ContentValues values = new ContentValues();
            values.put("keyword", mKeyword);
            values.put("timestamp", date);
            KeywordStore.getInstance(getContext()).insert("keywords", values);
        }

        // Compares the full selection with selectedNames as it was at load time, which is how
        // newly chosen stores are found.
        openDealForKeyword(selectedStores);
        dismiss();
    }

    @Override public void afterTextChanged(Editable s) {

    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onSaveClicked(View v) {
        saveKeywords();
    }

    public static StoreSelectMaterialDialog createDialog(Context context) {
        StoreSelectDialogBuilder builder = new StoreSelectDialogBuilder(context);
        builder.title(R.string.store_select_dialog_title);
        builder.positiveText(R.string.store_select_dialog_message);
        builder.negativeText(R.string.dialog_button_cancel);
        builder.customView(R.layout.custom_store_select_view, false);
        return builder.build();
    }

    /**
     * Sets the checkbox to the opposite of the current selection; the checkbox listener then does
     * the toggle, so each tap changes the selection once. Rows without a checkbox are ignored.
     */
    public static void toggleCheckbox(AdapterView listView, View targetView, int position, long id) {
        StoreAdapter adapter = ((StoreAdapter) listView.getAdapter());
        String value = adapter.getItem(position);
        CheckBox cb = (CheckBox) targetView.findViewById(R.id.cb);
        if (cb != null)
            cb.setChecked(!adapter.isSelected(value));
    }

    /**
     * Must run before the adapter is built. Example: with storeNames null, store keys "north" and
     * "south", and a saved keyword "North", selectedNames becomes ["north"] and storeNames holds
     * both keys.
     */
    public final void loadStores() {
        storesByName = CouponUtils.getStoreMap(getContext(), true);

        if(this.storeNames == null)
            this.storeNames = new ArrayList();

        List keywords = new ArrayList();
        List selected = CouponStore.getKeywords(getContext());

        // Earlier names are kept only if they match a store, and every kept name also starts
        // selected.
        for(String name : (List<String>) this.storeNames) {
            if(storesByName.containsKey(name.toLowerCase(Locale.getDefault())))
                keywords.add(name);
        }

        this.storeNames = new ArrayList(keywords);
        this.selectedNames = new ArrayList(keywords);

        // A saved keyword joins the selection in lowercase; it is skipped if no store matches or
        // if it is already present in either case.
        for(Keyword keyword : (List<Keyword>) selected) {
            if(storesByName.containsKey(keyword.keyword.toLowerCase(Locale.getDefault()))
                    && !selectedNames.contains(keyword.keyword)
                    && !selectedNames.contains(keyword.keyword.toLowerCase(Locale.getDefault())))
                selectedNames.add(keyword.keyword.toLowerCase(Locale.getDefault()));
        }

        this.storeNames.addAll(new ArrayList(storesByName.keySet()));
    }

    /**
     * Each call replaces the map. Null input leaves it empty, deals without a merchant name are
     * skipped, and a later deal for the same lowercased merchant overwrites an earlier one.
     */
    public void setDeals(List deals) {
        dealsByMerchant = new ArrayMap();

        if(deals == null)
            return;

        for(Deal deal : (List<Deal>) deals) {
            if(!deal.hasMerchantName())
                continue;

            dealsByMerchant.put(deal.getMerchant().getName().toLowerCase(Locale.getDefault()), deal);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound first, then loadStores fills selectedNames, which the adapter
        // constructor copies.
        ButterKnife.bind(this, this);
        loadStores();

        mListView.setAdapter(new StoreAdapter(getContext(), storeNames));
        mListView.setOnItemClickListener((adapterView, view, i, l) -> toggleCheckbox(adapterView, view, i, l));
        mSearchInputView.addTextChangedListener(this);
        // The positive button goes to saveKeywords, which decides whether to dismiss.
        getActionButton(DialogAction.POSITIVE).setOnClickListener(v -> onSaveClicked(v));

    }

    /**
     * build returns the store dialog subclass, so the builder's settings apply to it.
     */
    public static class StoreSelectDialogBuilder extends MaterialDialog.Builder {
        public StoreSelectDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public StoreSelectMaterialDialog build() {
            return new StoreSelectMaterialDialog(this);
        }
    }
}
