package grocery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.grocery.GroceryCouponsActivity;

/**
 * The GROCERY_STUFF tab of the main screen (shown while GroceryFeature is on): it tells what the
 * grocery coupon clipping does and opens the grocery coupons screen, whose controller
 * GroceryFeature.prefetch already started.
 */
public class GroceryStuffFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grocery_stuff, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.grocery_stuff_open).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), GroceryCouponsActivity.class)));
    }
}
