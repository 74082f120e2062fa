package app.retention;

import com.google.gson.annotations.SerializedName;

/**
 * The global retention grant settings (RetentionGrantConfig.GlobalRetentionGrantConfig's JSON, e.g.
 * {"app_install_days": 14}): how many days after the recorded install the retention grant is due.
 */
public final class GlobalConfigModel {
	@SerializedName("app_install_days")
	private Integer appInstallDays;

	public Integer getAppInstallDays() {
		return appInstallDays;
	}
}
