/*
 * Immutable pair of a quick-link token and the epoch-millisecond time it was recorded.
 */
package app.banking;

public final class UnauthorisedLinkRecord {
  public final String token;
  public final long timestamp;

  public UnauthorisedLinkRecord(String token, long timestamp) {
    this.token = token;
    this.timestamp = timestamp;
  }
}
