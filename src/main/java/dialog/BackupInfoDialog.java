package dialog;

import N1.b_2;
import N1.f_2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.base.dialog.BaseDialog;

import java.text.DateFormat;
import java.util.Date;

import app.coupons.storage.BackupManager;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Backup;

/**
 * Shows when the last backup was made and restores it when the positive button is pressed.
 */
public class BackupInfoDialog extends BaseDialog {
   public BackupManager backupRepository;

   public static BackupInfoDialog createDialog(Context context ) {
      Builder builder = new Builder(context);
      builder.F( R.string.backup_dialog_title );
      builder.z( R.string.backup_dialog_description );
      builder.s(R.string.ok);
      return builder.c();
   }

   public static class Builder extends f_2.d_2 {
      public Builder(Context context ) {
         super(context);
      }

      @Override
      public BackupInfoDialog c() {
         return new BackupInfoDialog( this );
      }
   }

   /**
    * Restores first and closes the dialog afterwards.
    */
   private void onRestoreClick(View v) {
      backupRepository.restoreBackup( getContext() );
      dismiss();
   }

   public BackupInfoDialog(Builder builder) {
      super(builder);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate( savedInstanceState);
      // Injection has to come first, because the next line reads backupRepository.
      getAppComponent2().injectImageLoader( this );

      // The dialog closes at once if there is no backup or if loading it returns null.
      if (!backupRepository.hasBackup( getContext() ))
         dismiss();
      else {
         Backup backup = backupRepository.loadBackup( getContext() );
         if ( backup == null)
            dismiss();
         else {
            Date lastModified = backup.getLastModified();
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat( getContext() );
            String msg = String.format( getContext().getString(R.string.backup_dialog_msg_template),
                    lastModified == null ? "" : dateFormat.format( lastModified) );
            u( msg );
            View.OnClickListener onClickListener = this::onRestoreClick;
            View positiveButton = g( b_2.POSITIVE );
            // This replaces the button's click handling, so pressing it runs the restore.
            positiveButton.setOnClickListener(onClickListener);
         }
      }
   }
}
