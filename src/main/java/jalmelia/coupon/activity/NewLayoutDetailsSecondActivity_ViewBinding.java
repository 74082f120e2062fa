/*
 * Connects NewLayoutDetailsSecondActivity's @BindView fields and @OnClick methods to the views of
 * a given hierarchy, and undoes both in unbind. The constructor stores the target, assigns each
 * view field from a required lookup and attaches click listeners that forward to the activity's
 * handlers. unbind clears those fields and listeners, and it can run only once per binding.
 */
package jalmelia.coupon.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jalmelia.coupon.R;
import jalmelia.coupon.view.PagerSlidingTabStrip;

public class NewLayoutDetailsSecondActivity_ViewBinding
        implements Unbinder 
{
    public NewLayoutDetailsSecondActivity target;

    public View shareButton;
    public View shopButton;
    public View nearButton;
    public View printButton;

    /**
     * @param target Target view for binding.
     * @param source Hierarchy view for binding.
     */
    public NewLayoutDetailsSecondActivity_ViewBinding(NewLayoutDetailsSecondActivity target, View source) 
    {
        // Kept so that unbind can clear the same activity's fields later.
        this.target = target;
        
        // Required lookups fail when the id is missing, and the quoted field or method name
        // appears in that error.
        target.mViewButton = Utils.findRequiredView(source, R.id.view_bar, 
                "field 'mViewButton'");
        target.mMerchantLogoView = Utils.findRequiredViewAsType(source, R.id.merchant_logo_action, 
                "field 'mMerchantLogoView'", 
                ImageView.class);
        target.mItemPictureView = Utils.findRequiredViewAsType(source, R.id.item_picture, 
                "field 'mItemPictureView'", 
                ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, 
                "field 'mToolbar'", 
                Toolbar.class);
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.like_button, 
                "field 'mActionButton'", 
                FloatingActionButton.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, 
                "field 'mViewPager'", 
                ViewPager.class);
        target.mPagerTitle = Utils.findRequiredViewAsType(source, R.id.pager_title, 
                "field 'mPagerTitle'", 
                PagerSlidingTabStrip.class);
        
        // Each button gets a debouncing listener that forwards the click to the matching activity
        // handler, so repeated rapid taps are suppressed.
        shareButton = 
                Utils.findRequiredView(source, R.id.share_button, "method 'onShareClicked'");
        shareButton.setOnClickListener(new DebouncingOnClickListener() 
        {
            @Override
            public void doClick(View clicked) 
            {
                target.onShareClicked();
            }
        });
        
        shopButton = 
                Utils.findRequiredView(source, R.id.shop_button, "method 'onShopClicked'");
        shopButton.setOnClickListener(new DebouncingOnClickListener() 
        {
            @Override
            public void doClick(View clicked) 
            {
                target.onShopClicked();
            }
        });
        
        nearButton = 
                Utils.findRequiredView(source, R.id.nearby_button, "method 'onNearClicked'");
        nearButton.setOnClickListener(new DebouncingOnClickListener() 
        {
            @Override
            public void doClick(View clicked) 
            {
                target.onNearClicked();
            }
        });
        
        printButton = 
                Utils.findRequiredView(source, R.id.print_button, "method 'onPrintClicked'");
        printButton.setOnClickListener(new DebouncingOnClickListener() 
        {
            @Override
            public void doClick(View clicked) 
            {
                target.onPrintClicked();
            }
        });
    }

    /**
     * Releases every view reference and listener so the binding no longer holds the views.
     */
    @Override
    public void unbind() 
    {
        NewLayoutDetailsSecondActivity target = this.target;
        
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        
        this.target = null;

        target.mViewButton = null;
        target.mMerchantLogoView = null;
        target.mItemPictureView = null;
        target.mToolbar = null;
        target.mActionButton = null;
        target.mViewPager = null;
        target.mPagerTitle = null;

        // Listeners are detached before the button references are dropped.
        shareButton.setOnClickListener(null);
        shareButton = null;
        shopButton.setOnClickListener(null);
        shopButton = null;
        nearButton.setOnClickListener(null);
        nearButton = null;
        printButton.setOnClickListener(null);
        printButton = null;
    }
}
