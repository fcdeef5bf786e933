package events;

/**
 * Posted when the merchant search text is cleared, so the payee list shows again.
 */
public final class ClearSearchEvent {
}
