/*
 * Adapts a GasStations message to a WearableListView, one row per station, showing its cheapest
 * price and distance through string resources. Each row's text is tagged with its station record
 * so a click handler can recover it.
 */
package jalmelia.wearable.ui.gasstations.adapter;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;

public class WearGasStationListAdapter extends WearableListView.Adapter {

    public static class ItemViewHolder extends WearableListView.ViewHolder {
        @Bind(R.id.text) public TextView textView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private WearProtos.GasStations gasStations;

    /**
     * Both formats are loaded from resources in onCreateViewHolder, so onBindViewHolder depends on
     * a holder having been created first.
     */
    private String textFormatStr;
    private DecimalFormat priceFormat;

    public WearGasStationListAdapter(final WearProtos.GasStations data) {
        gasStations = data;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        textFormatStr = parent.getContext().getString(R.string.gas_stations_text_format);
        priceFormat = new DecimalFormat(parent.getContext().getString(R.string.gas_stations_price_format));
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wear_gas_station_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final WearableListView.ViewHolder holder, final int position) {

        final WearProtos.GasStations.GasStation item = gasStations.getGasStation(position);
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The price is formatted with the resource pattern, then any comma is replaced by a dot,
        // so the decimal separator stays a dot under locales that use commas; the distance is
        // inserted unformatted.
        itemHolder.textView.setText(String.format(textFormatStr, ((priceFormat.format(item.getCheapest()).replace(",", "."))), item.getDistance()));
        itemHolder.textView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return gasStations.getGasStationCount();
    }

}
