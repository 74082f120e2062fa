package app.log;

import C6.a_2;

import D6.e_2;

import E6.g_2;

import H6.b_2;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ImageLoaderInitializer {

    public static void init(Context context) {
        if (D6.d_2.k().n()) return;
        D6.c_2 defaultOptions = new D6.c_2.b_2()
                .v(true)
                .w(true)
                .A(true)
                .z(E6.d_2.EXACTLY)
                .y(new b_2())
                .t(Bitmap.Config.RGB_565)
                .u();

        // Memory cache: a tenth of the heap in MB, at most 16 MB
        double memoryCacheSize = Runtime.getRuntime().maxMemory() / 1.048576E06;
        // Example: a 256 MB heap gives 25.6, capped at 16; a 96 MB heap gives 9.6, rounded to 10.
        // The whole-MB value is converted back to bytes below.
        double maxCacheSize = Math.min(16.0, memoryCacheSize / 10.0);
        int memoryCacheMaxSize = (int) Math.round(maxCacheSize);

        e_2 imageLoaderConfiguration = new e_2.b_2(context)
                .u(defaultOptions)
                .w(200)
                .z(480, 320)
                .v()
                .A(g_2.LIFO)
                .y(new a_2(memoryCacheMaxSize * 1024 * 1024))
                .B(5)
                .t();
        D6.d_2.k().m(imageLoaderConfiguration);
    }
}
