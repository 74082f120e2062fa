/*
 * Hosts the settings screen: it sets up the toolbar, chooses a title from the "key_settings" extra
 * and shows a SettingsFragment. It swaps in a new fragment whenever a stored setting changes.
 * Storage permissions back the backup option. They are checked on each creation and after backups
 * are turned on; if they are missing, a dialog either requests them or turns backups off. The
 * permission answer comes back later in onRequestPermissionsResult, which stores whether backups
 * may run and shows the fragment again.
 */
package com.telvavio.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvavio.ui.SettingsFragment;
import app.settings2.AppPreferences;

import jalmelia.coupon.R;
import app.log.PermissionUtils;

public class SettingsActivity extends AppCompatActivity {

	private String settingsKey;
	@Bind(R.id.toolbar)
	protected Toolbar mToolbar;
	
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_activity);
		overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);

		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);

		// Show the Up button in the action bar.
		if (getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		}

		// Defaults to "main" when the extra is absent; other code can read the chosen key through
		// getSettingsKey.
		settingsKey = "main";
		if (getIntent() != null && getIntent().hasExtra("key_settings")) {
			settingsKey = getIntent().getStringExtra("key_settings");
		}

		// Only an empty key or "main" selects the main title; any other key, for example
		// "notifications", shows the notifications title.
		setTitle(TextUtils.isEmpty(settingsKey) || settingsKey.equals("main") ? 
				R.string.settings_title_main : R.string.settings_title_notifications);

		showSettingsFragment();

		checkStoragePermissions();
	}

	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	final void showSettingsFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Each call replaces the current fragment with a new instance. The callbacks below rely on
		// this to redraw the screen after a setting changes.
		transaction.replace(R.id.frame_container, new SettingsFragment());
		transaction.commit();
	}

	public boolean checkStoragePermissions() {
		// Returns true only when the permissions are already held. When the dialog is shown it
		// returns false at once, and the outcome arrives later.
		boolean hasPermissions = false;
		// if not granted to access storage - permission dialog
		if (!PermissionUtils.hasAllPermissions((Context) this, getStoragePermissions())) {
			new MaterialDialog.Builder(this).title(R.string.settings_daily_backups).content(R.string.quick_start_backup_msg).positiveText(R.string.settings_backup_enable)
					.negativeText(R.string.common_cancel)
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
					// Request code 5001 is the value that onRequestPermissionsResult matches on.
					ActivityCompat.requestPermissions(SettingsActivity.this, getStoragePermissions(), 5001);
				}
			})
			.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
					// Declining the prompt switches backups off and redraws the screen so the
					// backup option shows the change.
					AppPreferences.getInstance(SettingsActivity.this).setBackupEnabled(false);
					showSettingsFragment();
				}
			}).build().show();
		} else {
			hasPermissions = true;
		}

		return hasPermissions;
	}

	final String[] getStoragePermissions() {
		String[] permissions;

		// From Jelly Bean on, read access is requested as well; older versions get only the write
		// permission.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		} else permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		return permissions;
	}

	public String getSettingsKey(){
		return settingsKey;
	}

	/** The backup checkbox was tapped: turning backups on needs the storage permissions. */
	public void onBackupEnabledClicked() {
		// The check runs only when the click left backups on; turning them off needs no
		// permission.
		if (AppPreferences.getInstance(this).isBackupEnabled()) {
			checkStoragePermissions();
		}
	}

	/** A coupon email option changed: the screen is built again from the stored settings. */
	public void onEmailCouponSettingsChanged() {
		showSettingsFragment();
	}

	/** Email notifications went off, which turned the coupon email options off with them. */
	public void onEmailCouponSettingsReset() {
		Toast.makeText(this, R.string.settings_email_coupons_reset, Toast.LENGTH_LONG).show();
		showSettingsFragment();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// The Up button closes this screen.
			finish();
			
			return true;	
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty result array, which the system can deliver when a request is interrupted, is
		// ignored. Only the first result, the write permission, decides the backup setting.
		if(requestCode == 5001 && grantResults.length > 0) {
			// set backup storage option
			AppPreferences.getInstance(this).setBackupEnabled(grantResults[0] == PackageManager.PERMISSION_GRANTED);
			showSettingsFragment();
		} 
	}

}
