/*
 * Navigation entry holding icon, selected icon and title resource ids plus a sort key, which
 * NavigationTabs uses to order the tabs.
 */
package app.banking;

public final class NavItem implements Comparable {

	public final int iconRes;
	public final int selectedIconRes;
	public final int titleRes;
	public final int sortOrder;

	public NavItem(final int iconRes, final int selectedIconRes, final int titleRes,
			final int sort) {
		this.iconRes = iconRes;
		this.selectedIconRes = selectedIconRes;
		this.titleRes = titleRes;
		this.sortOrder = sort;
	}

	public NavItem(final int iconRes, final int titleRes, final int sort) {
		this.iconRes = iconRes;
		// Without a separate selected icon, the normal icon is used for both states.
		this.selectedIconRes = iconRes;
		this.titleRes = titleRes;
		this.sortOrder = sort;
	}

	/**
	 * Orders by ascending sortOrder; ties return 0, so the ordering is symmetric for equal
	 * values.
	 */
	@Override public final int compareTo(final Object another) {
		// Starts at 1 so any larger sortOrder falls through; e.g. 3 against 5 gives -1, 5 against
		// 5 gives 0, 9 against 5 stays 1.
		int result = 1;
		final NavItem ni = (NavItem) another;
		if (this.sortOrder < ni.sortOrder) {
			result = -1;
		} else if (this.sortOrder == ni.sortOrder) {
			result = 0;
		}
		return result; // >, <, ==
	}
}
