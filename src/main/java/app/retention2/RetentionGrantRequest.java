/*
 * Immutable value pairing a reward key with a timestamp. Equality, hashing and toString use
 * exactly these two fields, so equal requests hash alike and can serve as map keys or set entries.
 */
package app.retention2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class RetentionGrantRequest {

	@NotNull
	public final String rewardKey;

	public final long timestamp;

	public RetentionGrantRequest(@NotNull String rewardKey, long timestamp) {
		this.rewardKey = rewardKey;
		this.timestamp = timestamp;
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof RetentionGrantRequest)) return false;

		RetentionGrantRequest other = (RetentionGrantRequest) o;
		if (!Objects.equals(this.rewardKey, other.rewardKey)) return false;
		return this.timestamp == other.timestamp;
	}

	@Override
	public int hashCode() {
		// Relies on rewardKey being non-null; a null key throws NullPointerException here.
		int hash = rewardKey.hashCode();
		hash = hash * 31 + Long.hashCode(timestamp);
		return hash;
	}

	@NotNull @Override public String toString() {
		return "RetentionGrantRequest(rewardKey=" + rewardKey + ", timestamp=" + timestamp + ")";
	}
}
