/*
 * Covers SpriteAnimator with a config read from an unset Firebase Remote Config and with
 * hand-built configs. start adds nothing at once; sprites appear only after the container's global
 * layout, which the tests fire by hand with dispatchOnGlobalLayout before counting the container's
 * children.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The main screen's sprite animation: read from remote config, run over a container once laid out. */
@RunWith(AppTestRunner.class)
public class SpriteAnimatorTest {

    @Test
    public void withoutRemoteValuesTheAnimationIsOffAndAddsNothing() {
        SpriteAnimator.SpriteAnimationConfig config = new SpriteAnimator.SpriteAnimationConfig.SpriteAnimationConfigFactory()
                .fromRemoteConfig(new remoteconfig.RemoteConfig(FirebaseRemoteConfig.getInstance()));
        assertEquals(false, config.isEnabled());
        assertEquals(0d, config.getSpeedCoefficient(), 0d);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new SpriteAnimator(activity, config).start(container);
        // Idling the main looper runs anything start posted; the container must still stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void enabledAnimationDropsSpritesOverTheContainerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // "coupon_icon" names a sprite the app carries; the last test shows an unknown name adds
        // nothing.
        SpriteAnimator animator = new SpriteAnimator(activity,
                new SpriteAnimator.SpriteAnimationConfig(true, 500L, 1.0, 1.0, "coupon_icon"));

        animator.start(container);
        // Nothing is added before layout has happened.
        assertEquals(0, container.getChildCount());
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, container.getChildCount());

        // A second start on the same container adds no second sprite: still one child after
        // another layout pass.
        animator.start(container);
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aSpriteTheAppDoesNotCarryAddsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new SpriteAnimator(activity, new SpriteAnimator.SpriteAnimationConfig(true, 500L, 1.0, 1.0, "no_such_sprite"))
                .start(container);
        // An unknown sprite name ends with no view added, and no exception reaches the test.
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, container.getChildCount());
    }
}
