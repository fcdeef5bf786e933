package host;

/**
 * A host screen whose action bar its fragments set.
 */
public interface ActionBarMenuListener {

    void setActionBarTitle(String title);

    void setActionBarVisible(boolean visible);
}
