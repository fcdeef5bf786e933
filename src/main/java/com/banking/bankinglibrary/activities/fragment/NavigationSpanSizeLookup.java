/*
 * Decides how many grid columns each item of the More screen adapter spans. The column setting
 * comes from the first NavigationListWidget among the More page's widget ids, looked up in the
 * logged-in or logged-out widget map according to the session. Without a two-column setting every
 * item spans 2. With it, an item spans 1 except for two cases: type 2 items, and type 1 items
 * whose section has an empty title or exactly one item.
 */
package com.banking.bankinglibrary.activities.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.banking.bankinglibrary.adapters.MoreSectionAdapter;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;

import app.session.SessionManager;

import app.expandable.SectionIndex;
import section.SectionItem2;
import app.expandable.SectionPosition;

import java.util.Map;
import java.util.List;

public final class NavigationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MoreSectionAdapter adapter;

    public NavigationSpanSizeLookup(MoreSectionAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int _position) {
        // The widget map and page are looked up again on every call, so a login change takes
        // effect on the next layout pass.
        Map<String, Widget> widgets =
                SessionManager.getInstance().loggedIn
                        ? NavigationManager.loggedInWidgets
                        : NavigationManager.widgets;

        List<String> widgetIds = ((PageItem) NavigationManager.getItemById("More")).getWidgetIds();
        NavigationListWidget.ColumnCount columnCount = null;

        if (widgetIds != null && !widgetIds.isEmpty()) {
            for (String widgetId : widgetIds) {
                Widget widget = widgets.get(widgetId);
                // The first NavigationListWidget found decides the column count; ids missing from
                // the map return null and are skipped.
                if (widget instanceof NavigationListWidget) {
                    columnCount = ((NavigationListWidget) widget).getColumnCount();
                    break;
                }
            }
        }

        // Example in two-column mode: a type 1 item in a section titled "Help" with three items
        // spans 1; the same item in a section with one item spans 2. A null title does not count
        // as empty here.
        int spanSize = 2;
        if (columnCount == NavigationListWidget.ColumnCount.TWO_COLUMN) {
            SectionIndex index = adapter.sectionIndex;
            SectionPosition position = index.getPosition(_position);
            SectionItem2<?> sectionItem = index.getGroups().get(position.getGroupPos());

            if (adapter.getItemType(_position) == 1 && ((sectionItem.getTitle() != null && sectionItem.getTitle().isEmpty()) || sectionItem.getItemCount() == 1)) {
                spanSize = 2;
            } else if (adapter.getItemType(_position) == 2) {
                spanSize = 2;
            } else {
                spanSize = 1;
            }
        }

        return spanSize;
    }
}
