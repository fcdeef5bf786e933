package events;

/** Posted by the sorting list when Quick Balance turned out disabled; delivered to the subscribers of QuickBalanceDisabledEvent. */
public class SortingDisabledEvent extends QuickBalanceDisabledEvent {
}
