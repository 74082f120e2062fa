/*
 * Shows falling sprites over a view with the confetti library, configured by
 * SpriteAnimationConfig, which its factory reads from remote config. The constructor finds the
 * sprite drawable by name, sizes it and sets its speeds from dimension resources scaled by the
 * config's coefficients, and builds two bitmaps: full size and 1/1.5 size. start checks the config
 * and bitmaps, lets only one start through via an AtomicBoolean, and waits for global layout
 * before runSprite builds a ConfettiManager. That manager uses this class as its
 * ConfettoGenerator, and generateConfetto picks the small or full bitmap for each sprite.
 */
package app.log;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.inflation.LogTags;
import app.ui.inflation.ViewExtensions;

import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import remoteconfig.RemoteConfig;

import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

public final class SpriteAnimator implements ConfettoGenerator {
    public final SpriteAnimationConfig config;
    public final Context context;
    /**
     * Base vertical velocity passed to setVelocityY.
     */
    public final float offsetEnd;
    /**
     * Serves as the deviation for both velocities: horizontal is 0 ± this, vertical is offsetEnd ±
     * this.
     */
    public final float offsetStart;
    public final Bitmap smallBitmap;
    public final int spriteSize;
    /**
     * Set once by the first allowed start, so a second start is refused.
     */
    public final AtomicBoolean started;
    /**
     * Null when the sprite drawable is not found; start then does nothing.
     */
    public final Bitmap normalBitmap;

    /**
     * Immutable settings value. equals and hashCode cover all five fields, and toString labels
     * enabled as "display".
     */
    public static final class SpriteAnimationConfig {
        public final boolean enabled;
        public final long duration;
        public final double speedCoefficient;
        public final double sizeCoefficient;
        public final String spriteName;
        public static final SpriteAnimationConfigFactory factory = new SpriteAnimationConfigFactory(null);
        public static final String DEFAULT_SPRITE_NAME = "snowflake";

        public SpriteAnimationConfig(boolean enabled, long duration, double speedCoefficient, double sizeCoefficient, String spriteName) {
            Intrinsics.checkNotNullParameter(spriteName, "spriteName");
            this.enabled = enabled;
            this.duration = duration;
            this.speedCoefficient = speedCoefficient;
            this.sizeCoefficient = sizeCoefficient;
            this.spriteName = spriteName;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final long getDuration() {
            return this.duration;
        }

        public final double getSizeCoefficient() {
            return this.sizeCoefficient;
        }

        public final double getSpeedCoefficient() {
            return this.speedCoefficient;
        }

        public final String getSpriteName() {
            return this.spriteName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SpriteAnimationConfig)) {
                return false;
            }
            SpriteAnimationConfig spriteAnimationConfig = (SpriteAnimationConfig) other;
            if (this.enabled != spriteAnimationConfig.enabled) {
                return false;
            }
            if (this.duration != spriteAnimationConfig.duration) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Double.hashCode below.
            if (Double.compare(this.speedCoefficient, spriteAnimationConfig.speedCoefficient) != 0) {
                return false;
            }
            if (Double.compare(this.sizeCoefficient, spriteAnimationConfig.sizeCoefficient) != 0) {
                return false;
            }
            if (!Intrinsics.areEqual(this.spriteName, spriteAnimationConfig.spriteName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination in field order, consistent with equals.
            return (((((((Boolean.hashCode(this.enabled) * 31) + Long.hashCode(this.duration)) * 31) + Double.hashCode(this.speedCoefficient)) * 31) + Double.hashCode(this.sizeCoefficient)) * 31) + this.spriteName.hashCode();
        }

        @Override
        public String toString() {
            return "Configuration(display=" + this.enabled + ", duration=" + this.duration + ", speedCoefficient=" + this.speedCoefficient + ", sizeCoefficient=" + this.sizeCoefficient + ", spriteName=" + this.spriteName + ")";
        }

        public static final class SpriteAnimationConfigFactory {
            public SpriteAnimationConfigFactory() {
            }

            public SpriteAnimationConfigFactory(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Reads the five settings from fixed remote config keys. checkNotNullExpressionValue
             * throws if getString returns null, so the sprite name is never null.
             */
            public final SpriteAnimationConfig fromRemoteConfig(RemoteConfig config) {
                Intrinsics.checkNotNullParameter(config, "config");
                boolean enabled = config.getBoolean("remote_config_sprite_animation_display");
                long duration = config.getLong("remote_config_sprite_animation_duration");
                double speedCoefficient = config.getDouble("remote_config_sprite_animation_speed_coefficient");
                double sizeCoefficient = config.getDouble("remote_config_sprite_animation_item_size_coefficient");
                String spriteName = config.getString("remote_config_sprite_animation_drawable");
                Intrinsics.checkNotNullExpressionValue(spriteName, "getString(...)");
                return new SpriteAnimationConfig(enabled, duration, speedCoefficient, sizeCoefficient, spriteName);
            }
        }
    }

    public SpriteAnimator(Context context, SpriteAnimationConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        this.context = context;
        this.config = config;
        this.started = new AtomicBoolean();
        Resources res = context.getResources();
        // getIdentifier returns 0 when no drawable has that name, which is checked below.
        int spriteResId = res.getIdentifier(config.getSpriteName(), "drawable", context.getPackageName());
        // Example: a base size of 40 px with coefficient 1.5 gives 60 px; the int cast truncates
        // any fraction.
        this.spriteSize = (int) (res.getDimensionPixelSize(2131166926) * config.getSizeCoefficient());
        // Both velocities are scaled by 0.75 and the speed coefficient; a base offset of 100 with
        // coefficient 2 gives 150.
        this.offsetStart = (float) (res.getDimensionPixelOffset(2131166928) * 0.75f * config.getSpeedCoefficient());
        this.offsetEnd = (float) (res.getDimensionPixelOffset(2131166927) * 0.75f * config.getSpeedCoefficient());
        // A missing sprite is logged rather than thrown, and the null bitmaps turn start into a
        // no-op.
        if (spriteResId == 0) {
            Logger.logExceptionForTag(LogTags.tagOf(this), new IllegalStateException("Can't find identifier for sprite drawable \"" + config.getSpriteName() + "\""));
            this.normalBitmap = null;
            this.smallBitmap = null;
        } else {
            Bitmap bitmapSprite = loadBitmap(context, spriteResId);
            this.normalBitmap = Bitmap.createScaledBitmap(bitmapSprite, this.spriteSize, this.spriteSize, false);
            // The small sprite is spriteSize / 1.5, truncated: 60 px gives 40 px.
            this.smallBitmap = Bitmap.createScaledBitmap(bitmapSprite, (int) (this.spriteSize / 1.5d), (int) (this.spriteSize / 1.5d), false);
        }
    }

    // Emits sprites from a line just above the top edge of the container.
    public static final Unit runSprite(SpriteAnimator animator, ViewGroup container) {
        // The emission line spans the container's width at y = -spriteSize, so sprites start fully
        // above the visible area and fall in. It needs the container's laid-out width, which is
        // why start waits for layout.
        ConfettiSource bounds = new ConfettiSource(0, -animator.spriteSize, container.getWidth(), -animator.spriteSize);
        // Sprites spin at 180 ± 90, ignore touch, start unrotated and are emitted at a rate of 10
        // for getDuration().
        new ConfettiManager(animator.context, animator, bounds, container).setVelocityX(0.0f, animator.offsetStart).setVelocityY(animator.offsetEnd, animator.offsetStart).setRotationalVelocity(180.0f, 90.0f).setTouchEnabled(false).setInitialRotation(0).setEmissionDuration(animator.getDuration()).setEmissionRate(10.0f)
                .animate();
        return Unit.INSTANCE;
    }

    @Override
    public Confetto generateConfetto(Random random) {
        // Even draws from nextInt(10) use the full-size bitmap and odd ones the small one, about
        // half each. A null Random always gives the small bitmap.
        return (random == null || random.nextInt(10) % 2 != 0) ? new BitmapConfetto(this.smallBitmap) : new BitmapConfetto(this.normalBitmap);
    }

    /**
     * A BitmapDrawable gives its bitmap directly. Other drawables, such as vectors, are drawn onto
     * a new ARGB_8888 bitmap at their intrinsic size. Bitmap.createBitmap throws if that size is
     * not positive.
     */
    public final Bitmap loadBitmap(Context context, int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        // Throws when the resource cannot be loaded as a drawable.
        Intrinsics.checkNotNull(drawable);
        if (!(drawable instanceof BitmapDrawable)) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            Bitmap createBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
            Bitmap bitmap = createBitmap;
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Intrinsics.checkNotNullExpressionValue(bitmap, "getBitmap(...)");
        return bitmap;
    }

    // A duration of 0 means the animation runs without end.
    public final long getDuration() {
        // Long.MAX_VALUE is passed as the emission duration, so emission keeps going.
        if (this.config.getDuration() == 0) {
            return Long.MAX_VALUE;
        }
        return this.config.getDuration();
    }

    public final void start(ViewGroup container) {
        // Returning here leaves started false, so a later call can still start once the config and
        // bitmaps allow it.
        if (container == null || !this.config.isEnabled() || this.normalBitmap == null) {
            return;
        }
        // compareAndSet lets exactly one caller win, even across threads. Later calls are logged
        // as errors but not thrown.
        if (this.started.compareAndSet(false, true)) {
            ViewExtensions.doOnGlobalLayout(container, () -> runSprite(this, container));
        } else {
            Logger.logExceptionForTag(LogTags.tagOf(this), new IllegalStateException("Animation start() called more than once which is not permitted"));
        }
    }
}
