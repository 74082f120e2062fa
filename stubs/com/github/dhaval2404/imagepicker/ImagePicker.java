/*
 * Stand-in for dhaval2404's ImagePicker (com.github.dhaval2404:imagepicker), which no registry
 * serves. createIntent gives an intent for the system's image picker (ACTION_GET_CONTENT, images
 * only), whose result carries the picked image's content URI; the crop and size settings are kept
 * in the intent's extras but not applied (the library's own crop screen is not part of the
 * stand-in).
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImagePicker {
    public static final String EXTRA_CROP = "extra.crop";
    public static final String EXTRA_CROP_X = "extra.crop_x";
    public static final String EXTRA_CROP_Y = "extra.crop_y";
    public static final String EXTRA_MAX_WIDTH = "extra.max_width";
    public static final String EXTRA_MAX_HEIGHT = "extra.max_height";
    public static final String EXTRA_KEEP_RATIO = "extra.keep_ratio";

    public static final Companion Companion = new Companion();

    ImagePicker() {
    }

    public static final class Companion {
        Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private boolean crop;
        private float cropX;
        private float cropY;
        private int maxWidth;
        private int maxHeight;
        private boolean keepRatio;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            this.crop = true;
            return this;
        }

        public Builder cropSquare() {
            this.crop = true;
            this.cropX = 1f;
            this.cropY = 1f;
            return this;
        }

        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            this.maxWidth = width;
            this.maxHeight = height;
            this.keepRatio = keepRatio;
            return this;
        }

        public void createIntent(Function1<? super Intent, Unit> onResult) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(EXTRA_CROP, crop);
            intent.putExtra(EXTRA_CROP_X, cropX);
            intent.putExtra(EXTRA_CROP_Y, cropY);
            intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
            intent.putExtra(EXTRA_KEEP_RATIO, keepRatio);
            onResult.invoke(intent);
        }
    }
}
