package jalmelia.coupon.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves chosen views of a page at their own speed while the page slides in or out. A view's
 * effect divides the page width: 2 moves it by half the page; PARALLAX_EFFECT_DEFAULT leaves it
 * where the page puts it.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private final List<ParallaxTransformInformation> viewsToParallax = new ArrayList<>();

    public ParallaxPageTransformer addViewToParallax(ParallaxTransformInformation information) {
        viewsToParallax.add(information);
        return this;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            return;
        }
        int pageWidth = page.getWidth();
        boolean entering = position > 0;
        for (ParallaxTransformInformation information : viewsToParallax) {
            View view = page.findViewById(information.resource);
            if (view == null) {
                continue;
            }
            float effect = entering ? information.parallaxEnterEffect : information.parallaxExitEffect;
            if (effect != ParallaxTransformInformation.PARALLAX_EFFECT_DEFAULT) {
                view.setTranslationX(-position * (pageWidth / effect));
            }
        }
    }

    public static class ParallaxTransformInformation {
        /** The effect that leaves the view as the page moves it. */
        public static final float PARALLAX_EFFECT_DEFAULT = -101.1986f;

        public final int resource;
        public final float parallaxEnterEffect;
        public final float parallaxExitEffect;

        public ParallaxTransformInformation(int resource, float parallaxEnterEffect, float parallaxExitEffect) {
            this.resource = resource;
            this.parallaxEnterEffect = parallaxEnterEffect;
            this.parallaxExitEffect = parallaxExitEffect;
        }
    }
}
