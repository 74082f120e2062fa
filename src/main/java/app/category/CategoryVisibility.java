package app.category;

import android.content.Context;

import app.coupons.storage.CouponStore;

import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.TabSetting;

/**
 * Whether a category's tab is switched on: the user's tab settings (ContentTabSettingsMaterialDialog
 * saves them through CouponStore) decide; a category without a saved setting keeps its own default
 * visibility, as the dialog's defaults do.
 */
public final class CategoryVisibility {
    public static final CategoryVisibility INSTANCE = new CategoryVisibility();

    private CategoryVisibility() {
    }

    public final boolean isCategoryEnabled(Context context, Category category) {
        for (TabSetting setting : CouponStore.readTabSettings(context)) {
            if (category.getName().equals(setting.getName())) {
                return setting.getEnabled();
            }
        }
        return category.isVisible();
    }
}
