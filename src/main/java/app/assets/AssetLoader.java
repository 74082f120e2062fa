package app.assets;

import Za.c_2;
import Za.h_2;
import Za.i_2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the named asset, builds a c_2 from it and passes that to i_2.e. A missing or unreadable
 * asset ends in IllegalStateException.
 */
public final class AssetLoader extends h_2 {

    public final Context context;
    public final String assetName;

    public AssetLoader(
            final Context context,
            final String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void b() {
        var inputStream = (InputStream) null;
        c_2 source;
        try {
            inputStream = context.getAssets().open(assetName);
            // The stream is closed before source is passed on, so c_2 must read all it needs here,
            // while the stream is still open.
            source = new c_2(inputStream);
        } catch (final IOException e) {
            // An IOException from open or from the c_2 constructor becomes unchecked and carries
            // the asset name.
            throw new IllegalStateException(
                    assetName + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException safe) {
                    // Do nothing.
                }
            }
        }
        // Hand the loaded data on once the stream is closed.
        i_2.e(source);
    }
}
