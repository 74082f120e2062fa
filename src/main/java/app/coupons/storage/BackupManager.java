/*
 * Collects the user's stored data into a Backup object, turns it into text with the injected
 * serializer and writes it to a file on external storage, and reverses this to put backed-up data
 * back. Export runs exportBackup, which builds the Backup lazily on subscription, serializes it,
 * writes the file and then enforces the write-storage permission for each emitted item. Restore
 * runs restoreBackup, which checks for a readable non-empty backup file, then loads and parses it.
 * applyBackup then inserts each section: reminder settings and keywords, notes, birthdays, hidden
 * coupons, store cards and price-watch products. The settings and card manager given to the
 * constructor are used on both paths.
 */
package app.coupons.storage;

import cache.ObjectSerializer;

import app.keywords.AppUtils;

import app.settings2.AppPreferences;

import app.data.KeywordStore;
import app.data.NotesContract;

import app.product.ProductRepository;

import app.di.AppComponentProvider;

import app.log.Logger;
import app.log.PermissionUtils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import rx.Observable;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.model.Backup;
import jalmelia.coupon.model.Birthday;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.model.Notification;
import jalmelia.coupon.model.ProductBackup;
import jalmelia.coupon.model.StoreCard;

public class BackupManager {

    public static final String TAG = "e";

    /**
     * getNotes reads cursor columns by position 0 to 3 into the Note constructor, so this order
     * must match that call; reordering the array would put values into the wrong Note fields.
     */
    public static final String[] NOTE_COLUMNS = { "_id", "title", "note", "modified" };

    public final ObjectSerializer serializer;
    public final AppPreferences settings;
    public final StoreCardManager cardManager;

    public BackupManager(ObjectSerializer serializer, AppPreferences settings, StoreCardManager cardManager) {
        this.serializer = serializer;
        this.settings = settings;
        this.cardManager = cardManager;
    }

    /**
     * Runs from exportBackup after each item the write step emits; what happens when the
     * permission is missing is decided by PermissionUtils.
     */
    public static void requestWriteStoragePermission(Context context, File file) {
        PermissionUtils.enforcePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context);
    }

    /**
     * Adds each product through the repository and waits on get() before the next, so inserts are
     * sequential and block the calling thread. The try surrounds the whole loop, so the first
     * failing product is logged and the rest of the list is not restored. Every element must be a
     * ProductBackup.
     */
    public final void restoreProductBackups(Context ctx, List productBackups) {

        // The application context must implement AppComponentProvider; this cast sits outside the
        // try, so a mismatch throws to the caller instead of being logged.
        final ProductRepository repository = ((AppComponentProvider) ctx.getApplicationContext()).getAppComponent().getProductRepository();

        try {
            for (ProductBackup p : (List<ProductBackup>) productBackups) {
                repository.addProduct(
                        p.getId(),
                        p.getMerchant(),
                        p.getName(),
                        p.getDescription(),
                        p.getProductUrl(),
                        p.getImageUrl(),
                        p.getLastPrice(),
                        p.getTargetPrice()
                ).get();
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public String serializeBackup(Backup backup) {
        // The serializer returns Object; a non-String result makes this cast throw
        // ClassCastException.
        return (String) this.serializer.serialize(backup);
    }

    public Backup parseBackup(String content) {
        return this.serializer.deserialize(content, Backup.class);
    }

    /**
     * Reads the .coupons file when it exists and is non-empty, otherwise the default .json file.
     * Returns null on a read or parse failure.
     */
    public Backup loadBackup(Context ctx) {
        // hasBackup also requires read-storage permission, so without it this returns null before
        // touching any file.
        if(!hasBackup(ctx)) {
            return null;
        }

        try {
            final File legacyFormatBackup = new File(getBackupPath("couponsapp_backup.coupons"));
            // The .coupons file wins whenever it exists with at least one byte, even if the JSON
            // file is also present; only when it is missing or empty is the default JSON path
            // read.
            final boolean useCoupons = legacyFormatBackup.exists() && legacyFormatBackup.length() > 0;
            final String content = AppUtils.readFile(useCoupons ? getBackupPath("couponsapp_backup.coupons") : getDefaultBackupPath());
            return this.serializer.deserialize(content, Backup.class);
        } catch(Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public final String getDefaultBackupPath() {
        return getBackupPath(null);
    }

    /**
     * A null or empty name selects the default JSON file name; any other name is appended as
     * given, so getBackupPath("x.coupons") yields the external storage root, a slash, then
     * x.coupons.
     */
    public final String getBackupPath(String fileName) {
        return Environment.getExternalStorageDirectory() + "/"
                + (TextUtils.isEmpty(fileName) ? "jalmelia_backup.json" : fileName);
    }

    /**
     * Returns true when at least one of the two backup files exists and is non-empty; a
     * zero-length file counts as no backup. Missing read permission is logged and reported as
     * false.
     */
    public boolean hasBackup(Context ctx) {
        if (!PermissionUtils.hasPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Logger.logError(TAG, "Has no permission to read from the external storage, therefore backup couldn't be received");
            return false;
        }

        final File jsonFile = new File(getDefaultBackupPath());
        final File legacyFormatBackup = new File(getBackupPath("couponsapp_backup.coupons"));

        return (jsonFile.exists() && jsonFile.length() > 0) ||
                (legacyFormatBackup.exists() && legacyFormatBackup.length() > 0);
    }

    /**
     * Writes one row to the birthdays table of KeywordStore with day, month and both name parts;
     * no check for an existing identical row is made here.
     */
    public final void insertBirthday(Context ctx, Birthday birt) {
        ContentValues cv = new ContentValues();

        cv.put("day", birt.getDay());
        cv.put("month", birt.getMonth());
        cv.put("fname", birt.getFirstName());
        cv.put("lname", birt.getLastName());

        KeywordStore.getInstance(ctx).insert("birthdays", cv);
    }

    public final void restoreBirthdays(Context ctx, List birthdays) {
        if(birthdays == null) {
            return;
        }

        // A null list is ignored; each element is cast to Birthday, so any other type throws
        // ClassCastException and stops the loop.
        for(Object birthday : birthdays) {
            insertBirthday(ctx, (Birthday)birthday);
        }
    }

    /**
     * Uses the manager argument, not the field. addCard2 returns false when external storage is
     * unavailable and that result is ignored here, so such cards are skipped without any log.
     */
    public final void restoreStoreCards(Context ctx, StoreCardManager manager, List cards) {
        if(cards == null) {
            return;
        }

        for(Object o : cards) {
            final StoreCard card = (StoreCard)o;
            // Cards are restored without a logo
            manager.addCard2(ctx, card, null);
        }
    }

    /**
     * The modified column is written only when the note has a date; with no date the value is left
     * to the notes provider.
     */
    public final void insertNote(Context ctx, Note n) {
        ContentValues cv = new ContentValues();
        cv.put("note", n.getNote());
        cv.put("title", n.getTitle());
        Date md = n.getDate();
        if(md != null) {
            cv.put("modified", md.getTime());
        }
        ctx.getContentResolver().insert(NotesContract.CONTENT_URI, cv);
    }

    public final void restoreNotes(Context ctx, List notes) {
        if(notes == null) {
            return;
        }

        for(Object note : notes) {
            insertNote(ctx, (Note)note);
        }
    }

    public final void restoreHiddenCoupons(Context ctx, List hiddenCoupons) {
        if(hiddenCoupons == null) {
            return;
        }

        for(Object hiddenCoupon : hiddenCoupons) {
            // Each element is cast to String and handed to CouponStore.hideCoupon one at a time.
            CouponStore.hideCoupon(ctx, (String)hiddenCoupon);
        }
    }

    public final void insertKeyword(Context ctx, Keyword p) {
        // Builds a fallback timestamp for the current moment in GMT with US month names: day,
        // three-letter month, year and 24-hour time, followed by the literal text GMT.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String st = simpleDateFormat.format(new Date().getTime()) + " GMT";

        ContentValues cv = new ContentValues();
        cv.put("keyword", p.keyword);
        cv.put("title", p.title);

        // A timestamp carried in the backup is kept; only a null or empty one is replaced by the
        // current time.
        String ts = p.timestamp;
        if (TextUtils.isEmpty(ts)) {
            ts = st;
        }
        cv.put("timestamp", ts);
        KeywordStore.getInstance(ctx).insert("keywords", cv);
    }

    /**
     * Skips a keyword whose keyword is already a key in mergedKeywords. Entries inside the backup
     * list are not checked against each other.
     */
    public final void restoreKeywords(Context ctx, List keywords, Map mergedKeywords) {
        if(keywords == null) {
            return;
        }

        for(Object keyword : keywords) {
            final Keyword p = (Keyword)keyword;
            if (!mergedKeywords.containsKey(p.keyword)) {
                insertKeyword(ctx, p);
            }
        }
    }

    public final Observable writeBackupFile(String content) {
        // Writes to the .coupons path, which loadBackup and hasBackup check first, so a file
        // written here is the one a later restore reads. The Observable comes from AppUtils;
        // exportBackup casts what it emits to File.
        return AppUtils.writeTextToFileAsync(content, getBackupPath("couponsapp_backup.coupons"));
    }

    /**
     * Only reads current data; nothing is changed. Notes are placed in the favorites field and
     * keywords inside the notification block as its stores, which is where applyBackup looks for
     * them.
     */
    public final Backup createBackup(Context ctx) {
        Backup backup = new Backup();

        Notification notificationSettings = new Notification();
        notificationSettings.setEnabled(settings.isNotificationRemindersEnabled());
        notificationSettings.setTimeFrame(settings.getNotificationRemindersTimeframe());
        notificationSettings.setStores(getKeywords(ctx));
        backup.setBirthdays(CouponStore.getBirthdays(ctx));

        backup.setFavorites(getNotes(ctx));
        backup.setNotification(notificationSettings);
        backup.setHiddenCoupons(CouponStore.getHiddenCoupons(ctx));
        backup.setStoreCards(this.cardManager.getAllCards(ctx));
        backup.setPriceWatchProducts(getPriceWatchProducts(ctx));

        return backup;
    }

    /**
     * Reads all notes newest first by modified time. A null cursor or one with no rows gives an
     * empty list; the cursor is closed once the loop ends.
     */
    public final List getNotes(Context ctx) {
        final Cursor c = ctx.getContentResolver().query(
                NotesContract.CONTENT_URI,
                NOTE_COLUMNS,
                null,
                null,
                "modified DESC"
        );

        final List notes = new ArrayList<Note>();
        if (c != null && c.moveToFirst()) {
            do {
                // Columns are read by position: id, title, note text, then modified as epoch
                // milliseconds wrapped in a Date.
                notes.add(new Note(c.getString(0), c.getString(1), c.getString(2), new Date(c.getLong(3))));
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return notes;
    }

    public final List getPriceWatchProducts(Context ctx) {
        final ProductRepository repository = ((AppComponentProvider) ctx.getApplicationContext()).getAppComponent().getProductRepository();

        try {
            // Blocks the calling thread until the repository emits once; if it completes with no
            // item the empty list is used, and any error is logged and also yields an empty list.
            List products = (List) repository.getProducts().toBlocking().firstOrDefault(Collections.emptyList());
            return ProductBackup.Companion.from(products);
        } catch (Throwable t) {
            Logger.logException(t);
            return Collections.emptyList();
        }
    }

    public final List getKeywords(Context ctx) {
        final List keywords = new ArrayList<Keyword>();
        // A null cursor gives an empty list. The loop calls moveToNext from the start position, so
        // the first row is read on the first pass.
        final Cursor c = KeywordStore.getInstance(ctx).query("keywords", "keyword");

        if (c != null) {
            while (c.moveToNext()) {
                Keyword p = new Keyword();
                p.keywordId =  c.getInt(c.getColumnIndex("id"));
                p.keyword = c.getString(c.getColumnIndex("keyword"));
                p.title = c.getString(c.getColumnIndex("title"));
                p.timestamp = c.getString(c.getColumnIndex("timestamp"));
                keywords.add(p);
            }

            c.close();
        }

        return keywords;
    }

    /**
     * Nothing runs until subscription. Order per item: createBackup, serialize to text, write the
     * file, then enforce the write permission with the emitted value cast to File. No scheduler is
     * set here, so the work runs on whichever thread subscribes.
     */
    public Observable exportBackup(Context ctx) {
        return backupObservable(ctx)
                .map(serializer::serialize)
                .flatMap(content -> writeBackupFile((String) content))
                .doOnNext(file -> requestWriteStoragePermission(ctx, (File) file));
    }

    public Observable<Backup> backupObservable(Context ctx) {
        // fromCallable defers createBackup until subscribe, and an exception it throws reaches the
        // subscriber as an error.
        return Observable.fromCallable(() -> createBackup(ctx));
    }

    public void restoreBackup(Context ctx) {
        // loadBackup repeats this check and returns null on a read or parse failure; applyBackup
        // then does nothing.
        if(!hasBackup(ctx)) {
            return;
        }

        applyBackup(ctx, loadBackup(ctx));
    }

    public void applyBackup(Context ctx, Backup backup) {
        if (backup == null) {
            return;
        }

        // When the backup has no notification block, reminder settings and keywords are left
        // untouched while the other sections are still restored.
        Notification notification = backup.getNotification();

        if (notification != null) {
            final int frame = notification.getTimeFrame();
            this.settings.setNotificationRemindersEnabled(notification.isEnabled());

            // The enabled flag is always applied, but a timeframe of zero or less keeps the
            // current preference; for example a frame of 0 leaves a stored 3 in place.
            if (frame > 0) {
                this.settings.setNotificationRemindersTimeframe(frame);
            }

            // Start merging keywords
            List keywords = getKeywords(ctx);
            // Store them in the hash map first
            Map<Object, Object> keywordsMap = new HashMap<>();
            // Keys are the keyword text; if the current table holds the same text twice, the later
            // row replaces the earlier in the map, which only matters for the containsKey check.
            for (Keyword k : (List<Keyword>)keywords) {
                keywordsMap.put(k.keyword, k);
            }
            // Finally, we restore keywords, but prevent duplication
            restoreKeywords(ctx, notification.getStores(), keywordsMap);
        }

        // Restore notes
        restoreNotes(ctx, backup.getFavorites());
        // Restore birthdays
        restoreBirthdays(ctx, backup.getBirthdays());
        // Restore hidden coupons
        restoreHiddenCoupons(ctx, backup.getHiddenCoupons());
        // Restore store cards
        restoreStoreCards(ctx, cardManager, backup.getStoreCards());
        // Restore products
        if(backup.getPriceWatchProducts() != null) {
            // Sections are restored in this order with nothing undone on failure; this code checks
            // only keywords against existing rows, and the other sections are inserted as they
            // come.
            restoreProductBackups(ctx, backup.getPriceWatchProducts());
        }
    }
}
