/*
 * Keeps each store card in its own directory under StoreCards in the app's external files
 * directory, holding the serialized card in data.crd and an optional logo.jpg. addCard2 creates a
 * new directory and writes both files. getAllCards lists the subdirectories, and loadCard reads
 * each one, attaching the directory path and a file URI for the logo. updateCard and deleteCard
 * locate a card only through that path, so they do nothing for a card whose path is empty.
 */
package app.coupons.storage;

import cache.ObjectSerializer;

import app.keywords.AppUtils;

import app.log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jalmelia.coupon.model.StoreCard;

public class StoreCardManager {
    public static final String TAG = "H";

    public final ObjectSerializer serializer;

    public StoreCardManager(ObjectSerializer serializer) {
        this.serializer = serializer;
    }

    public boolean addCard2(Context ctx, StoreCard card, Bitmap bmp) {
        if (!isStorageAvailable(ctx)) {
            return false;
        }

        // Directory names combine the local time to the second with a random number from 0 to 999,
        // giving STORE_CARD_, then date and time, then for example _417.
        String cardName = "STORE_CARD_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + new Random(System.currentTimeMillis()).nextInt(1000);
        final String directoryPath = getStoreCardsDir(ctx) + "/" + cardName;
        File newDir = new File(directoryPath);

        // The mkdirs result is only logged; writing data.crd proceeds either way.
        if (!newDir.exists()) {
            boolean success = newDir.mkdirs();
            Logger.debug(TAG, "addCard() mkdirs result: " + success);
        }

        AppUtils.writeTextToFile2((String) this.serializer.serialize(card), directoryPath + "/data.crd");
        // The logo is written as JPEG at quality 80 and the bitmap is recycled afterwards, so the
        // caller must not draw it again. An IOException is logged and the method still returns
        // true.
        if (bmp != null) {
            File dstFile = new File(directoryPath, "logo.jpg");
            try {
                boolean success = dstFile.createNewFile();
                Logger.debug(TAG, "addCard() create new file result: " + success);
                try (FileOutputStream out = new FileOutputStream(dstFile)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                bmp.recycle();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        // true only means storage was available; it does not confirm that either file was written.
        return true;
    }

    public final String getStoreCardsDir(Context ctx) {
        File f = ctx.getExternalFilesDir(null);
        return f != null ? f.toString() + "/StoreCards" : null;
    }

    public StoreCard loadCard(String directoryPath) {
        try {
            File dir = new File(directoryPath);
            // A path that is not a directory, cannot be listed or is empty yields null, as do a
            // missing or empty data.crd and a failed parse.
            String[] files = dir.isDirectory() ? dir.list() : null;
            if (files == null || files.length == 0) {
                return null;
            }

            File dataFile =new File(directoryPath + "/data.crd");
            if (!dataFile.exists() || dataFile.length() == 0) {
                return null;
            }

            String json = AppUtils.readFile(dataFile.getAbsolutePath());
            StoreCard card = serializer.deserialize(json, StoreCard.class);
            if (card == null) {
                return null;
            }

            // The path links the card back to its directory for updateCard and deleteCard; it is
            // set here, after parsing.
            card.setPath(directoryPath);

            File logo = new File(directoryPath + "/logo.jpg");
            if (logo.exists() && logo.length() > 0) {
                card.setImageUri("file://" + logo.getAbsolutePath());
            }

            return card;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }


    /**
     * Never returns null: every early exit returns the empty list. Unreadable entries, plain files
     * and directories whose card fails to load are skipped, and the order follows File.list, which
     * is not sorted.
     */
    public List getAllCards(Context ctx) {
        final List cards = new ArrayList<StoreCard>();
        if(ctx == null) {
            return cards;
        }

        if (!isStorageAvailable(ctx)) {
            return cards;
        }

        final String path = getStoreCardsDir(ctx);
        if(path == null) {
            return cards;
        }

        final File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {

            final String[] fileNames = dir.list();
            if(fileNames == null) {
                return cards;
            }

            for (String fileName : fileNames) {
                File cardDir = new File(dir + "/" + fileName);
                if (!cardDir.canRead() || !cardDir.isDirectory()) {
                    continue;
                }

                StoreCard card = loadCard(cardDir.getAbsolutePath());
                if (card == null) {
                    continue;
                }

                cards.add(card);
            }
        }
        return cards;
    }

    public final boolean isStorageAvailable(Context ctx) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && ctx.getExternalFilesDir(null) != null;
    }

    public void deleteCard(StoreCard card) {
        if(card == null) {
            return;
        }
        String path = card.getPath();
        if(TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (dir.isDirectory() && dir.exists()) {
            AppUtils.removeRecursive2(dir);
        }
    }

    public void updateCard(StoreCard card) {
        if(card == null || TextUtils.isEmpty(card.getPath())) {
            return;
        }

        // Overwrites only data.crd; the logo file is left as it is.
        AppUtils.writeTextToFile2((String) this.serializer.serialize(card), card.getPath() + "/data.crd");
    }

}
