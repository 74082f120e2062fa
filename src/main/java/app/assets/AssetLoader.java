package app.assets;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the named asset, builds a TzdbZoneRulesProvider from it and passes that to
 * ZoneRulesProvider.registerProvider. A missing or unreadable
 * asset ends in IllegalStateException.
 */
public final class AssetLoader extends ZoneRulesInitializer {

    public final Context context;
    public final String assetName;

    public AssetLoader(
            final Context context,
            final String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void initializeProviders() {
        var inputStream = (InputStream) null;
        TzdbZoneRulesProvider source;
        try {
            inputStream = context.getAssets().open(assetName);
            // The stream is closed before source is passed on, so TzdbZoneRulesProvider must read all it needs here,
            // while the stream is still open.
            source = new TzdbZoneRulesProvider(inputStream);
        } catch (final IOException e) {
            // An IOException from open or from the TzdbZoneRulesProvider constructor becomes unchecked and carries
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
        ZoneRulesProvider.registerProvider(source);
    }
}
