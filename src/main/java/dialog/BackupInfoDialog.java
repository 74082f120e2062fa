/*
 * Shows when the stored backup was last modified and restores it on the positive button.
 * createDialog sets up a Builder whose build() returns this subclass. onCreate then injects
 * backupRepository through the app component, closes the dialog at once if there is no backup or
 * it fails to load, and otherwise fills in the message and wires the positive button.
 * backupRepository stays unset until that injection runs, so onRestoreClick depends on onCreate
 * having run first.
 */
package dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.base.dialog.BaseDialog;

import java.text.DateFormat;
import java.util.Date;

import app.coupons.storage.BackupManager;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Backup;

public class BackupInfoDialog extends BaseDialog {
   public BackupManager backupRepository;

   public static BackupInfoDialog createDialog(Context context ) {
      Builder builder = new Builder(context);
      builder.title( R.string.backup_dialog_title );
      builder.positiveText( R.string.backup_dialog_description );
      builder.negativeText(R.string.ok);
      return builder.build();
   }

   public static class Builder extends MaterialDialog.Builder {
      public Builder(Context context ) {
         super(context);
      }

      @Override
      public BackupInfoDialog build() {
         return new BackupInfoDialog( this );
      }
   }

   /**
    * The restore runs before dismiss, using the dialog's context while it is still showing.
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
      // The injection has to come before the backupRepository calls just below, or the field is
      // still unset.
      getAppComponent().injectBackupInfoDialog( this );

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
            setContent( msg );
            View.OnClickListener onClickListener = this::onRestoreClick;
            View positiveButton = getActionButton(DialogAction.POSITIVE );
            // A view holds one click listener, so this one takes the place of any listener the
            // button had, and a positive click runs the restore.
            positiveButton.setOnClickListener(onClickListener);
         }
      }
   }
}
