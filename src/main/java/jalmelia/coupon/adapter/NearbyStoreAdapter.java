/*
 * Lists nearby businesses, one nearby_store_list_layout row each, showing name, address, phone
 * and, when both locations are known, the distance from the user. The constructor copies the given
 * collection into the adapter's own list. Binding tags several row views with the Business, and
 * this adapter's onClick reads that tag back; a tap on the phone container opens the dialer.
 * Navigation taps are handled in the holder, which reads the business tagged on the navigate
 * button and opens directions to its location.
 */
package jalmelia.coupon.adapter;

import app.data.CouponUtils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.domain.repository.business.model.Business;

public class NearbyStoreAdapter extends RecyclerView.Adapter<NearbyStoreAdapter.ViewHolder>
        implements View.OnClickListener {

    public final LatLng userLocation;
    public final List<Business> businesses;
    public final List<String> pendingBusinesses;

    public NearbyStoreAdapter(LatLng userLocation, Collection<Business> deals) {
        this.userLocation = userLocation;
        businesses = new ArrayList<>();
        pendingBusinesses = new ArrayList<>();
        // A null collection leaves the list empty instead of failing; later changes to the
        // caller's collection are not seen.
        if (null != deals) businesses.addAll(deals);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_store_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holderCard, int position) {
        bindBusiness(holderCard, position);
    }

    public void bindBusiness(ViewHolder holderCard, int position) {
        Business business = businesses.get(position);

        holderCard.mStoreTitleView.setText(business.getName());
        holderCard.mStoreAddressView.setText(null == business.getAddress() ? "" : business.getAddress().asReadableAddress());
        ((View)holderCard.mStorePhoneView.getParent()).setVisibility(TextUtils.isEmpty(business.getPhone()) ? View.GONE : View.VISIBLE);
        holderCard.mStorePhoneView.setText(business.getPhone());
        if (null != userLocation && null != business.getLocation()) {
            LatLng location = new LatLng(business.getLocation().getLatitude(), business.getLocation().getLongitude());
            // Needs both the user's location and the business location; if either is missing, the
            // distance container is hidden instead.
            double miles = CouponUtils.distanceMiles(userLocation, location);
            // The formatted text must hold a value and a unit separated by a space: a text such as
            // "1.2 mi" splits into "1.2" and "mi". With no space, reading distance[1] throws.
            String[] distance = CouponUtils.formatDistance(miles).split(" ");

            holderCard.mStoreDistanceView.setText(distance[0]);
            holderCard.mStoreDistanceMetricView.setText(distance[1]);
            holderCard.mDistanceContainer.setVisibility(View.VISIBLE);
        } else {
            holderCard.mDistanceContainer.setVisibility(View.GONE);
        }

        // Tags are reset on every bind because rows are recycled; otherwise a click would act on
        // the business the row showed before.
        holderCard.mNavigateButton.setTag(business);
        holderCard.mReviewButton.setTag(business);
        holderCard.mStoreReviewsView.setTag(business);
        holderCard.mReviewIcon.setTag(business);
        ((View)holderCard.mStorePhoneView.getParent()).setTag(business);

        //static view event listeners
        holderCard.mReviewButton.setOnClickListener(this);
        // These views all share this adapter as their listener, and onClick tells them apart by
        // view id.
        holderCard.mReviewIcon.setOnClickListener(this);
        ((View)holderCard.mStorePhoneView.getParent()).setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onClick(View view) {
        //static view event handler
        Business business = (Business) view.getTag();
        // A view that received no tag during binding carries no Business and is ignored.
        if (business == null) return;

        // Acts only when the clicked view's id is store_phone_container; the phone text view's
        // parent receives the tag and the listener in bindBusiness, so that parent must carry this
        // id in the layout.
        if (view.getId() == R.id.store_phone_container) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission. Any Throwable, such as ActivityNotFoundException when no app can
                // dial, is logged instead of crashing.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + business.getPhone()));
                view.getContext().startActivity(intent);
            } catch (Throwable t) {
                Logger.logException(t);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //store view
        @BindView(R.id.title_view) TextView mStoreTitleView;
        @BindView(R.id.address_view) TextView mStoreAddressView;
        @BindView(R.id.store_distance_text_view) TextView mStoreDistanceView;
        @BindView(R.id.store_distance_units_text_view) TextView mStoreDistanceMetricView;
        @BindView(R.id.open_hours_text_view) TextView mStoreOpenHoursView;
        @BindView(R.id.store_reviews_text_view) TextView mStoreReviewsView;
        @BindView(R.id.store_phone_text_view) TextView mStorePhoneView;
        @BindView(R.id.map_picture) ImageView mMapImageView;
        @BindView(R.id.navigate_around) View mNavigateButton;
        @BindView(R.id.store_review_title_view) View mReviewButton;
        @BindView(R.id.icon_view) View mReviewIcon;
        @BindView(R.id.store_distance_container) View mDistanceContainer;
        //store review(s)
        @BindView(R.id.store_review_recycler_view) RecyclerView mReviewRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Besides the fields, ButterKnife's bind also installs the @OnClick handler below on
            // its three views.
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.navigate_around, R.id.map_picture, R.id.directions_view})
        public void onNavigateButtonClick(View view) {
            // The business is read from mNavigateButton whichever view was clicked, because
            // bindBusiness does not tag the map picture or the directions view.
            Business business = (Business) mNavigateButton.getTag();
            // With no tag or no location, nothing opens.
            if (business == null || business.getLocation() == null) return;
            CouponUtils.openDirectionsTo(view.getContext(), new LatLng(business.getLocation().getLatitude(),
                    business.getLocation().getLongitude()));
        }
    }
}
