/*
 * Callback a thumbnail uses to report the adapter position that was tapped.
 */
package deposit.ui2;

public interface ScrubberListener {
    void onItemClicked(int index);
}
