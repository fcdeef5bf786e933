package events;

/** Posted when Quick Balance was switched off, so the sorting screen closes. */
public class QuickBalanceDisabledEvent {
}
