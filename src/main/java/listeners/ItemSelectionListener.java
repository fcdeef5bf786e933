package listeners;

/** Told which entry of an account spinner the user picked. */
public interface ItemSelectionListener {

    void onAccountSelected(int index);
}
