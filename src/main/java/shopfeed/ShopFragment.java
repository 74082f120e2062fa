package shopfeed;

import dynamiccontent.DynamicContentFragment;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

import shop.ShopFeature;

/**
 * The SHOP tab of the main screen: the shop deals list that ShopFeature configures, shown like the
 * other content-source tabs (image, title, price; a tap opens the deal's link).
 */
public class ShopFragment extends DynamicContentFragment {

    @Override
    public DynamicContentSource getContentSource() {
        return ShopFeature.INSTANCE.getContentSource(requireContext());
    }
}
