/*
 * Shows gas stations in a RecyclerView: each row gets the name, address, distance and up to four
 * fuel price slots, and its navigate button passes the station to the Action1 given at
 * construction. Stations are copied into a private list, and a null collection gives an empty one.
 * bindStation first sets slot visibility from the station's price titles, then fills slot titles
 * from its prices, matched by lowercased type.
 */
package jalmelia.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.log.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

import jalmelia.coupon.R;
import jalmelia.coupon.model.GasPrice;
import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.GeoAddress;
import jalmelia.coupon.view.GasPriceColoredView;

public class GasStationAdapter extends RecyclerView.Adapter<GasStationAdapter.ViewHolder> {

    private static final String TAG = GasStationAdapter.class.getSimpleName();

    private final List<GasStation> stations;
    /**
     * Receives the GasStation of the row whose navigate button was tapped.
     */
    private final Action1 stationClickAction;

    public GasStationAdapter(Collection<GasStation> stationsCollection, Action1 stationClickAction) {
        stations = new ArrayList<>();
        this.stationClickAction = stationClickAction;
        if (stationsCollection != null) {
            stations.addAll(stationsCollection);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindStation(holder, position);
    }

    /**
     * Locale.ROOT keeps matching against the lowercase case labels independent of the device
     * locale; a null type stays null and the caller skips that price.
     */
    private String normalizeGasType(GasPrice price) {
        String type = price.getType();
        return type == null
                ? null
                : type.toLowerCase(Locale.ROOT);
    }

    public void bindStation(GasStationAdapter.ViewHolder holder, int position) {
        final GasStation station = stations.get(position);

        // The "#.00" pattern prints two decimals and drops a leading zero: 3.5 becomes "3.50" and
        // 0.99 becomes ".99".
        final NumberFormat decimalFormat = new DecimalFormat("#.00");
        GeoAddress geoAddress = station.getAddress();
        String distance = station.getDistance();

        holder.mCompanyTitleView.setText(station.getName());
        holder.mCompanyLocationView.setText(geoAddress != null
                ? geoAddress.getFullAddress()
                : "");
        // A null distance blanks the view instead of filling the format.
        if (distance == null) {
            holder.mCompanyDistanceView.setText("");
        } else {
            holder.mCompanyDistanceView.setText(String.format(holder.mCompanyDistanceView.getContext().getString(2131951964), distance));
        }

        Collection<String> titles = station.getGasPriceTitles();

        // Visibility matches the title strings exactly as given, while slot text later matches
        // each price's lowercased type.
        holder.mDieselGasView.setVisibility(titles.contains("diesel fuel") ? View.VISIBLE : View.GONE);
        holder.mPremiumGasView.setVisibility(titles.contains("premium") ? View.VISIBLE : View.GONE);
        holder.mRegularGasView.setVisibility(titles.contains("regular") ? View.VISIBLE : View.GONE);
        holder.mMidGradeGasView.setVisibility(titles.contains("mid-grade") ? View.VISIBLE : View.GONE);
        if (titles.contains("regular")) {
            LinearLayout.LayoutParams gasParams = (LinearLayout.LayoutParams) holder.mRegularGasView.getLayoutParams();
            // Set only when regular is listed: 4 titles give weight 1 and 2 titles give weight 3.
            gasParams.weight = 5 - titles.size();
            holder.mRegularGasView.setLayoutParams(gasParams);
        }

        Collection<GasPrice> prices = station.getGasPrices();
        if (prices != null) {
            for (GasPrice price : prices) {
                // The text is built before the type check; a type missing from the switch is
                // logged and changes no slot.
                String formatText = String.format(holder.mRegularGasView.getContext().getString(2131952423), decimalFormat.format(price.getRoundedAmount()));
                String type = normalizeGasType(price);
                if (type == null) {
                    continue;
                }
                switch (type) {
                    case "premium":
                        holder.mPremiumGasView.setTitle(formatText);
                        break;
                    case "mid-grade":
                        holder.mMidGradeGasView.setTitle(formatText);
                        break;
                    case "diesel fuel":
                        holder.mDieselGasView.setTitle(formatText);
                        break;
                    case "regular":
                        holder.mRegularGasView.setTitle(formatText);
                        break;
                    default:
                        Logger.logError(TAG, "Unknown gas price type [" + type + "] is passed");
                }
            }
        }

        holder.mNavigateButton.setTag(station);
        // The listener is replaced on every bind and reads the holder's position only when tapped.
        holder.mNavigateButton.setOnClickListener(view -> navigateToStation(holder, view));
    }

    private void navigateToStation(GasStationAdapter.ViewHolder holder, View view) {
        // Uses the holder's current adapter position instead of the position captured at bind
        // time, so a moved row reports the station now shown there; the tag set on the button is
        // not read here.
        stationClickAction.call(stations.get(holder.getAdapterPosition()));
    }

    @Override
    public GasStationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GasStationAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558602, parent, false));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.navigate) View mNavigateButton;
        @BindView(R.id.company_title) TextView mCompanyTitleView;
        @BindView(R.id.company_location) TextView mCompanyLocationView;
        @BindView(R.id.company_distance) TextView mCompanyDistanceView;
        @BindView(R.id.premium) GasPriceColoredView mPremiumGasView;
        @BindView(R.id.mid_grade) GasPriceColoredView mMidGradeGasView;
        @BindView(R.id.diesel) GasPriceColoredView mDieselGasView;
        @BindView(R.id.regular) GasPriceColoredView mRegularGasView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
