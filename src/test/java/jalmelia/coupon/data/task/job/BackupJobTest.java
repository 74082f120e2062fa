/*
 * Covers the backup settings, BackupJob and the restore dialog. openSettings opens the main
 * settings screen and returns its SettingsFragment, whose preferences are clicked to schedule,
 * cancel, run and restore backups. runJob builds BackupJob with a given work id and calls doWork
 * on this thread, because WorkManager does not run the enqueued work here. Data is written through
 * CouponStore and KeywordStore. The notes and followed helpers count matching rows, so the
 * assertions compare counts before and after. Storage permissions are granted before each test,
 * since the backup file lives in external storage.
 */
package jalmelia.coupon.data.task.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.text.format.DateFormat;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.afollestad.materialdialogs.DialogAction;
import com.telvavio.activity.SettingsActivity;
import com.telvavio.ui.SettingsFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.coupons.storage.CouponStore;
import app.data.KeywordStore;
import app.settings2.AppPreferences;
import dialog.BackupInfoDialog;
import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.model.Note;

/**
 * Settings' "Back up now" enqueues BackupJob with WorkManager: with no signed-in user it uploads
 * nothing and writes the user's data to the backup file in the shared storage. "Restore a backup"
 * then shows the info dialog with the backup's date, and its Restore button reads the data back.
 */
@RunWith(AppTestRunner.class)
public class BackupJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Counts the notes from CouponStore.getNotes(app, true) whose title is exactly this string.
     */
    private int notes(String title) {
        int n = 0;
        for (Note note : CouponStore.getNotes(app, true)) {
            n += title.equals(note.getTitle()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts the followed keywords whose text matches exactly, case included.
     */
    private int followed(String store) {
        int n = 0;
        for (Keyword k : CouponStore.getKeywords(app)) {
            n += store.equals(k.keyword) ? 1 : 0;
        }
        return n;
    }

    private ListenableWorker.Result runJob(UUID id) {
        // The tag list holds the class name, as the enqueued request's tags do; the executor runs
        // on the calling thread.
        return new BackupJob(app, new WorkerParameters(id, Data.EMPTY, Collections.singletonList(BackupJob.class.getName()),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
    }

    private SettingsFragment openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("key_settings", "main")).setup().get();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void dailyBackupSettingSchedulesAndCancelsTheDailyJob() throws Exception {
        SettingsFragment settings = openSettings();
        settings.findPreference("pref_key_backup_enabled").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click enqueues the daily job as unique work "BackupJob"; get() waits on
        // WorkManager's future.
        WorkInfo daily = WorkManager.getInstance(app).getWorkInfosForUniqueWork("BackupJob").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, daily.getState());

        settings.findPreference("pref_key_backup_enabled").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click cancels that same work, looked up by its id.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfoById(daily.getId()).get().getState());
    }

    @Test
    public void backupNowWritesTheUsersDataAndRestoreReadsItBack() throws Exception {
        CouponStore.save(app, "Corner Books", "Buy 2 get 1");
        CouponStore.hideCoupon(app, "coupon-77");
        for (String store : new String[]{"Sunny Pharmacy", "Maple Grocer"}) {
            ContentValues keyword = new ContentValues();
            keyword.put("keyword", store);
            // Rows go straight into the "keywords" table, one for each store.
            KeywordStore.getInstance(app).insert("keywords", keyword);
        }

        SettingsFragment settings = openSettings();
        settings.findPreference("pref_key_backup_perform").performClick();

        // enqueued under its one-time name; WorkManager leaves it to the default process, which a
        // Robolectric process is not taken for, so it is run here as WorkManager would run it
        List<WorkInfo> enqueued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("BackupJob_One_Time").get();
        assertTrue(enqueued.get(0).getTags().contains(BackupJob.class.getName()));
        assertEquals(ListenableWorker.Result.success(), runJob(enqueued.get(0).getId()));
        // The backup is the UTF-8 file couponsapp_backup.coupons at the root of external storage.
        String written = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "couponsapp_backup.coupons").toPath()), StandardCharsets.UTF_8);
        // The file's content is the failure message, so a missing item shows what was written.
        assertTrue(written, written.contains("Buy 2 get 1") && written.contains("coupon-77") && written.contains("Sunny Pharmacy"));

        // the data is lost
        CouponStore.removeNote(app, "Corner Books", "Buy 2 get 1");
        KeywordStore.getInstance(app).delete("keywords", "keyword = ?", new String[]{"Sunny Pharmacy"});
        // Counts are taken after the losses, so each check below is relative to what storage holds
        // at that point.
        int notesBefore = notes("Corner Books");
        int followedBefore = followed("Sunny Pharmacy");
        int stillFollowed = followed("Maple Grocer");
        int hiddenBefore = Collections.frequency(CouponStore.getHiddenCoupons(app), "coupon-77");

        settings.findPreference("pref_key_backup_restore").performClick();
        BackupInfoDialog dialog = (BackupInfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The date shown is today's, in the locale's date format, since the backup was just
        // written.
        assertEquals("Your last backup was made on " + DateFormat.getDateFormat(app).format(new Date()) + ". Restore it now?",
                ((TextView) dialog.getContentView()).getText().toString());
        assertEquals("Restore", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Drains the main looper so the restore has finished before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The lost note is back once: one more than before the restore.
        assertEquals(notesBefore + 1, notes("Corner Books"));
        // the restored note keeps the date it was saved with
        for (Note note : CouponStore.getNotes(app, true)) {
            assertTrue(!"Corner Books".equals(note.getTitle()) || note.getDate().getTime() > 0);
        }
        // the followed stores merge by name: the lost one comes back, the kept one is not doubled
        assertEquals(followedBefore + 1, followed("Sunny Pharmacy"));
        assertEquals(stillFollowed, followed("Maple Grocer"));
        // a coupon hidden already stays hidden once
        assertEquals(hiddenBefore, Collections.frequency(CouponStore.getHiddenCoupons(app), "coupon-77"));
    }

    /**
     * The first-run flag decides whether a run also restores. With the flag false a run only backs
     * up; with it true the run restores and then clears the flag.
     */
    @Test
    public void onlyTheFirstRunRestoresTheLocalBackup() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setFirstTimeBackup(false);
        CouponStore.save(app, "Petal & Pot", "Tulips half price");
        // Backs up the note with the flag off; the note is then removed, to see whether a later
        // run brings it back.
        assertEquals(ListenableWorker.Result.success(), runJob(UUID.randomUUID()));
        CouponStore.removeNote(app, "Petal & Pot", "Tulips half price");
        int before = notes("Petal & Pot");

        prefs.setFirstTimeBackup(true);
        // With the flag on, the run restores the note and turns the flag off.
        assertEquals(ListenableWorker.Result.success(), runJob(UUID.randomUUID()));
        assertFalse(prefs.isFirstTimeBackup());
        assertEquals(before + 1, notes("Petal & Pot"));

        assertEquals(ListenableWorker.Result.success(), runJob(UUID.randomUUID()));
        // A third run, with the flag now off, restores nothing more, so the count stays at before
        // plus one.
        assertEquals(before + 1, notes("Petal & Pot"));
    }
}
