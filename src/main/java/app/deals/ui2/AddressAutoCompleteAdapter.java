/*
 * Supplies address suggestions to an auto-complete field by geocoding the typed text. The filter's
 * performFiltering runs on Android's filter worker thread and calls findAddresses. publishResults
 * then replaces the adapter's contents on the UI thread and notifies the attached view. An
 * optional listener is told when a search starts and when it finishes. onSearchStarted fires only
 * for text of at least three characters, while onSearchFinished fires for any non-null text, and
 * geocoding runs whatever the length.
 */
package app.deals.ui2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressAutoCompleteAdapter extends ArrayAdapter implements Filterable {

    /**
     * May be null; every use in the filter checks it before calling.
     */
    public AutoCompleteListener listener;

    public interface AutoCompleteListener {

        void onSearchFinished();

        void onSearchStarted();
    }

    public AddressAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Static accessors that the anonymous Filter uses to reach the listener and the geocoding
     * method.
     */
    public static AutoCompleteListener getListener(AddressAutoCompleteAdapter addressAutoCompleteAdapter) {
        return addressAutoCompleteAdapter.listener;
    }

    public static List findAddressesFor(AddressAutoCompleteAdapter addressAutoCompleteAdapter, String query) {
        return addressAutoCompleteAdapter.findAddresses(query);
    }

    // Geocodes the query within the United States and returns up to five address lines.
    public final List<String> findAddresses(String query) {
        List<String> addressLines = new ArrayList<>();
        // " United States" is appended to the query and at most five matches are requested, so
        // typing "12 Main" geocodes "12 Main United States".
        Geocoder geocoder = new Geocoder(getContext(), Locale.US);
        try {
            List<Address> addresses = geocoder.getFromLocationName(query + " United States", 5);
            if (addresses.size() > 0) {
                for (Address address : addresses) {
                    addressLines.add(address.getAddressLine(0));
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unavailable geocoder service, is only logged, and the list
            // built so far is returned, so callers never get null.
            Logger.logException(e);
        }
        return addressLines;
    }

    public void setListener(AutoCompleteListener autoCompleteListener) {
        this.listener = autoCompleteListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object result) {
                // Gives the text placed in the field when a suggestion is picked; a null result
                // becomes "".
                return result == null ? "" : result.toString();
            }

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                List suggestions;
                Logger.debug("info", "performFiltering: " + charSequence);
                // Fires onSearchStarted only when a listener is set and the text has three or more
                // characters.
                if (!(AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this) == null || charSequence == null || charSequence.length() < 3)) {
                    AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this).onSearchStarted();
                }
                if (charSequence != null) {
                    suggestions = AddressAutoCompleteAdapter.findAddressesFor(AddressAutoCompleteAdapter.this, charSequence.toString());
                } else {
                    suggestions = null;
                }
                // findAddresses never returns null, so this guard only covers null input text and
                // yields zero suggestions.
                if (suggestions == null) {
                    suggestions = new ArrayList();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clears first so each search shows only its own results; an empty result
                // invalidates the view instead of merely refreshing it.
                AddressAutoCompleteAdapter.this.clear();
                for (String suggestion : (List<String>) filterResults.values) {
                    AddressAutoCompleteAdapter.this.add(suggestion);
                }
                if (filterResults.count > 0) {
                    AddressAutoCompleteAdapter.this.notifyDataSetChanged();
                } else {
                    AddressAutoCompleteAdapter.this.notifyDataSetInvalidated();
                }
                if (AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this) != null && charSequence != null) {
                    AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this).onSearchFinished();
                }
            }
        };
    }
}
