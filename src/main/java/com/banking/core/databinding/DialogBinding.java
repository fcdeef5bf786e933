/*
 * Holds the views of the dialog layout for a caller to fill in. inflate builds the layout, then
 * bind looks up each required child by id and keeps it in a final field, failing when any child is
 * missing. getRoot returns the top LinearLayout, which the caller attaches or shows.
 */
package com.banking.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.core.ui.widgets.Button;

import views.ViewFinder;

/**
 * The views of the layout dialog (the rounded alert dialog): icon, title, summary, subtext and
 * the primary and secondary buttons.
 */
public final class DialogBinding {
    private final LinearLayout rootView;

    public final ImageView dialogIcon;

    public final TextView dialogTitle;

    public final TextView dialogSummary;

    public final TextView dialogSubtext;

    public final Button dialogPrimaryButton;

    public final Button dialogSecondaryButton;

    private DialogBinding(LinearLayout rootView, ImageView dialogIcon, TextView dialogTitle,
            TextView dialogSummary, TextView dialogSubtext, Button dialogPrimaryButton,
            Button dialogSecondaryButton) {
        this.rootView = rootView;
        this.dialogIcon = dialogIcon;
        this.dialogTitle = dialogTitle;
        this.dialogSummary = dialogSummary;
        this.dialogSubtext = dialogSubtext;
        this.dialogPrimaryButton = dialogPrimaryButton;
        this.dialogSecondaryButton = dialogSecondaryButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no container to build layout params
        // from.
        return inflate(inflater, null, false);
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so that root stays the
        // layout's own root for bind; inflating with attach true would return the parent instead.
        // When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated dialog layout; throws naming the first id that is missing. */
    public static DialogBinding bind(View rootView) {
        // id always holds the view currently being looked up, so after a failed lookup it still
        // names that view for the error below. The nesting stops at the first miss: for example,
        // if dialog_subtext is missing, id stays R.id.dialog_subtext and the two buttons are never
        // searched.
        int id = R.id.dialog_icon;
        ImageView dialogIcon = ViewFinder.findChild(id, rootView);
        if (dialogIcon != null) {
            id = R.id.dialog_title;
            TextView dialogTitle = ViewFinder.findChild(id, rootView);
            if (dialogTitle != null) {
                id = R.id.dialog_summary;
                TextView dialogSummary = ViewFinder.findChild(id, rootView);
                if (dialogSummary != null) {
                    id = R.id.dialog_subtext;
                    TextView dialogSubtext = ViewFinder.findChild(id, rootView);
                    if (dialogSubtext != null) {
                        id = R.id.dialog_primary_button;
                        Button dialogPrimaryButton = ViewFinder.findChild(id, rootView);
                        if (dialogPrimaryButton != null) {
                            id = R.id.dialog_secondary_button;
                            Button dialogSecondaryButton = ViewFinder.findChild(id, rootView);
                            if (dialogSecondaryButton != null) {
                                // rootView must be the layout's LinearLayout root; a root of any
                                // other type throws ClassCastException here.
                                return new DialogBinding((LinearLayout) rootView, dialogIcon, dialogTitle,
                                        dialogSummary, dialogSubtext, dialogPrimaryButton, dialogSecondaryButton);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's full package:type/entry name, which makes the message
        // show exactly which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
