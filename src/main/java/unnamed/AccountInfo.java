/*
 * Holds an account's status, expiry in epoch seconds, connection limit, allowed formats and
 * timezone in final fields, with field-by-field equality, a hash built from the same fields and a
 * readable dump.
 */
package unnamed;

import java.util.List;

public final class AccountInfo {

	public final String status;
	public final long expiresEpochSec;
	public final int maxConnections;
	public final List allowedFormats;
	public final String timezone;

	public AccountInfo(String str, long expires, int maxConnections, List allowedFmts, String timezone) {
		// Throws NullPointerException when status is null. equals and hashCode also dereference
		// allowedFormats and timezone, so those must be non-null too.
		str.getClass();

		this.status = str;
		this.expiresEpochSec = expires;
		this.maxConnections = maxConnections;
		this.allowedFormats = allowedFmts;
		this.timezone = timezone;
	}

	@Override
	public final boolean equals(Object other) {
		// The same instance is always equal. Otherwise only another AccountInfo whose five fields
		// all match is equal.
		if (this != other) {
			if (other instanceof AccountInfo) {
				AccountInfo accountInfo = (AccountInfo) other;

				if (Intrinsics.areEqual(this.status, accountInfo.status)
						&& this.expiresEpochSec == accountInfo.expiresEpochSec
						&& this.maxConnections == accountInfo.maxConnections
						&& this.allowedFormats.equals(accountInfo.allowedFormats)
						&& this.timezone.equals(accountInfo.timezone)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public final int hashCode() {
		// Combines status, expiry, connection limit, formats and timezone in that order with
		// multiplier 31, so equal objects get equal hashes.
		int m = 31 * this.status.hashCode();
		m = Strings.hashLong(this.expiresEpochSec, m, 31);
		m = Integer.hashCode(this.maxConnections) + m;
		m = this.allowedFormats.hashCode() + (m * 31);
		return this.timezone.hashCode() + (31 * m);
	}

	@Override
	public final String toString() {
		return "AccountInfo(status=" + this.status + ", expiresEpochSec=" + this.expiresEpochSec + ", maxConnections=" + this.maxConnections + ", allowedFormats=" + this.allowedFormats + ", timezone=" + this.timezone + ")";
	}
}
