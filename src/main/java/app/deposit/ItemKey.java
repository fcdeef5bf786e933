/*
 * Immutable pair of member and item id that names one item, as DepositStore.addItem passes to
 * addHistoryEntry.
 */
package app.deposit;

public final class ItemKey
{
    public final String member;
    public final long itemId;

    public ItemKey(String member, long itemId)
    {
        this.member = member;
        this.itemId = itemId;
    }
}
