/*
 * Assigns the BackupManager a BackupInfoDialog uses, from outside the dialog.
 */
package dialog;

import app.coupons.storage.BackupManager;

public abstract class BackupInfoDialogInjector {
   public static void setBackupRepository(BackupInfoDialog instance ,BackupManager backupRepository ) {
      instance.backupRepository = backupRepository;
   }
}
