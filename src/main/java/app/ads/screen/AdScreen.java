/*
 * Enumerates the screens a full-screen ad can target, each paired with a fixed non-null short
 * label that getShortName returns.
 */
package app.ads.screen;

import org.jetbrains.annotations.NotNull;

public enum AdScreen {
	MAIN("Main"),
	MAIN_PULL_REFRESH("MPULL"),
	COUPON_DETAILS("CPNDT"),
	STORE_DETAILS("STRDT"),
	SEARCH("SRCH"),
	ONBOARD("ONBRD"),
	COUPON_CODE_BROWSER("CCBRW");

	@NotNull
	private final String shortName;

	private AdScreen(@NotNull String shortName) {
		this.shortName = shortName;
	}

	@NotNull
	public final String getShortName() {
		return shortName;
	}
}
