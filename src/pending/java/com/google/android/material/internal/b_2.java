package com.google.android.material.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps and manages the checked state of a group's checkable children, so the group view
 * does not need to hold the check state logic itself.
 */
public final class b_2<T extends MaterialCheckable<T>> {

  /**
   * Interface definition for a callback to be invoked when a checked view in this group has changed.
   */
  public interface a_2 {
    void onCheckedStateChanged(Set<Integer> checkedIds);
  }

  // The child views of the group, where the keys are the views' identifiers and the values are the
  // child views.
  public final HashMap a = new HashMap();

  // The selected views' identifiers.
  public final HashSet b = new HashSet();

  public boolean e;

  // Indicates whether only a single child should be checked at a time.
  public boolean d;

  public a_2 c;

  /**
   * Checks the given view. In single mode the previously checked view is unchecked first. Returns
   * false if the id was already checked.
   */
  public final boolean a(MaterialCheckable<T> id) {
    int checked = id.getId();
    if (b.contains(checked)) {
      return false;
    }

    int currentCheckedId = c();

    MaterialCheckable currentCheckedView = (MaterialCheckable) a.get(currentCheckedId);
    if (currentCheckedView != null) {
      // Passing false forces removal even when it is the last checked view.
      e(currentCheckedView, false);
    }

    boolean res = b.add(checked);

    if (!id.isChecked()) {
      id.setChecked(true);
    }

    return res;
  }

  /**
   * Returns checked ids in child order, skipping children that are not checkable or not checked.
   */
  public final ArrayList b(ViewGroup viewGroup) {
    HashSet checkedIds = new HashSet();
    checkedIds.addAll(this.b);

    ArrayList childIds = new ArrayList();
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof MaterialCheckable) {
        if (checkedIds.contains(child.getId())) {
          childIds.add(child.getId());
        }
      }
    }

    return childIds;
  }

  /**
   * Returns -1 when single mode is off or nothing is checked; otherwise the one checked id.
   */
  public final int c() {
    if (d && !b.isEmpty()) {
      return (int) b.iterator().next();
    }

    return -1;
  }

  public final void d() {
    if (c != null) {
      // The listener (the chip group) gets a copy of the checked ids.
      c.onCheckedStateChanged(new HashSet(b));
    }

  }

  /**
   * When flag is true and this is the only checked id, the view stays checked and false is
   * returned, so at least one stays selected.
   */
  public final boolean e(MaterialCheckable<T> view, boolean flag) {
    int id = view.getId();
    if (b.contains(id)) {
      if (flag && b.size() == 1 && b.contains(id)) {
        view.setChecked(true);
        return false;
      }

      boolean removed = b.remove(id);
      // Set the view's state only after updating the set, and only if it differs.
      if (view.isChecked()) {
        view.setChecked(false);
      }

      return removed;
    }

    return false;
  }
}
