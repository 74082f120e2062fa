/*
 * Checks custom views built from Robolectric attribute sets, and the generated view bindings. Each
 * test gets a fresh activity from the field as its context. It builds or inflates a view and reads
 * back text, visibility or measured size.
 */
package jalmelia.coupon.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jalmelia.coupon.R;

/** The views read their attributes by styleable index and bind the layouts written for them. */
@RunWith(AppTestRunner.class)
public class InfraViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void gasPriceViewReadsTitleTextAndDividerAttributes() {
        // The attributes hold string resource references and a boolean. The view resolves them, so
        // the expected texts come from the same resources.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.coloredTitle, "@string/close")
                .addAttribute(R.attr.coloredText, "@string/save")
                .addAttribute(R.attr.coloredShowDivider, "false")
                .build();
        GasPriceColoredView view = new GasPriceColoredView(activity, attrs);

        assertEquals(activity.getString(R.string.close), ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.save), ((TextView) view.findViewById(R.id.text)).getText().toString());
        // coloredShowDivider set to false hides the divider as GONE.
        assertEquals(View.GONE, view.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void detailImageHeightFollowsTheRatio() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.heightRatio, "0.5").build();
        DetailImageView view = new DetailImageView(activity, attrs);
        // Width is exactly 400, and a height spec of 0 means UNSPECIFIED with size 0, so the
        // height comes from the ratio: 400 × 0.5 = 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, view.getMeasuredHeight());

        DetailImageView plain = new DetailImageView(activity, Robolectric.buildAttributeSet().build());
        plain.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        // With no heightRatio, a width of 400 gives a height of 300, that is a ratio of 0.75.
        assertEquals(300, plain.getMeasuredHeight());
    }

    @Test
    public void bindingsFindEveryViewInTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each inflate throws if a view its binding expects is missing from the layout. Only the
        // last binding's result is checked.
        app.databinding.WalkthroughBinding.inflate(inflater, null, false);
        app.databinding.ActionCardsBinding.inflate(inflater, null, false);
        app.databinding.CameraPreviewBinding.inflate(inflater, null, false);
        app.databinding.GuidelineButtonsBinding.inflate(inflater, null, false);
        app.databinding.ListLoadingBinding.inflate(inflater, null, false);
        app.databinding.RecyclerBinding.inflate(inflater, null, false);
        app.databinding.ShimmerHeaderBinding.inflate(inflater, null, false);
        app.databinding.RefreshableListBinding list = app.databinding.RefreshableListBinding.inflate(inflater, null, false);
        // The included empty state's root keeps the emptyState ID.
        assertEquals(R.id.emptyState, list.emptyState.getRoot().getId());
    }

    @Test
    public void colourCircleShowsCheckMarkOnlyWhenChecked() {
        // The colour value is passed in, and only the check mark's visibility is tested.
        ColoredCircleView view = new ColoredCircleView(0xFF3F51B5, activity);
        View mark = view.findViewById(R.id.selected_check_mark);
        view.setChecked(true);
        assertEquals(View.VISIBLE, mark.getVisibility());
        view.setChecked(false);
        // The hidden state is checked only after idling the looper for one second, so a delayed
        // hide has had time to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }
}
