package listeners;

/**
 * Receiver of the transaction history search box's query changes.
 */
public interface TransactionSearchListener {

    void setSearchQuery(String query, boolean updateSearchView);

    void onFilterChanged(String query);

    void onFilterSubmitted(String query);
}
