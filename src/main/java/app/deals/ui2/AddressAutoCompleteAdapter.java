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

    public AutoCompleteListener listener;

    public interface AutoCompleteListener {

        void onSearchFinished();

        void onSearchStarted();
    }

    public AddressAutoCompleteAdapter(Context context, int i) {
        super(context, i);
    }

    /**
     * These static accessors are how the anonymous Filter below reaches the listener and the
     * lookup.
     */
    public static AutoCompleteListener getListener(AddressAutoCompleteAdapter addressAutoCompleteAdapter) {
        return addressAutoCompleteAdapter.listener;
    }

    public static List findAddressesFor(AddressAutoCompleteAdapter addressAutoCompleteAdapter, String str) {
        return addressAutoCompleteAdapter.findAddresses(str);
    }

    // Geocodes the query within the United States and returns up to five address lines.
    public final List<String> findAddresses(String str) {
        List<String> arrayList = new ArrayList<>();
        Geocoder geocoder = new Geocoder(getContext(), Locale.US);
        try {
            List<Address> fromLocationName = geocoder.getFromLocationName(str + " United States", 5);
            if (fromLocationName.size() > 0) {
                for (Address addressLine : fromLocationName) {
                    arrayList.add(addressLine.getAddressLine(0));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return arrayList;
    }

    public void setListener(AutoCompleteListener autoCompleteListener) {
        this.listener = autoCompleteListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object obj) {
                // A null result converts to an empty string rather than the text "null".
                return obj == null ? "" : obj.toString();
            }

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                List list;
                Logger.debug("info", "performFiltering: " + charSequence);
                // onSearchStarted fires only for non-null queries of three or more characters, but
                // the lookup below runs for any non-null query, whatever its length.
                if (!(AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this) == null || charSequence == null || charSequence.length() < 3)) {
                    AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this).onSearchStarted();
                }
                // A null query skips the geocoder and produces empty results, so publishResults
                // always gets a non-null list to iterate.
                if (charSequence != null) {
                    list = AddressAutoCompleteAdapter.findAddressesFor(AddressAutoCompleteAdapter.this, charSequence.toString());
                } else {
                    list = null;
                }
                if (list == null) {
                    list = new ArrayList();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                filterResults.count = list.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The old suggestions are cleared before the new ones are added, so the results
                // never mix.
                AddressAutoCompleteAdapter.this.clear();
                for (String add : (List<String>) filterResults.values) {
                    AddressAutoCompleteAdapter.this.add(add);
                }
                // Zero results invalidate the data set instead of reporting a change.
                if (filterResults.count > 0) {
                    AddressAutoCompleteAdapter.this.notifyDataSetChanged();
                } else {
                    AddressAutoCompleteAdapter.this.notifyDataSetInvalidated();
                }
                // onSearchFinished is skipped when the constraint is null, even if a listener is
                // set.
                if (AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this) != null && charSequence != null) {
                    AddressAutoCompleteAdapter.getListener(AddressAutoCompleteAdapter.this).onSearchFinished();
                }
            }
        };
    }
}
