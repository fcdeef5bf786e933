package listeners;

/** A locations screen whose search can be reset and run again. */
public interface SearchStateListener {

    void clearSearch();

    void search(String queryString);
}
