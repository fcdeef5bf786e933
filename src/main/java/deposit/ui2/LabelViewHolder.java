/*
 * Label row whose background and text colors are taken from the shared theme once, at creation.
 */
package deposit.ui2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;

import compat.PermissionCompat;

public final class LabelViewHolder extends RecyclerView.ViewHolder
{
    public final AppCompatTextView labelView;

    public LabelViewHolder(final View itemView)
    {
        super(itemView);
        labelView = itemView.findViewById(R.id.textLabel);
        ThemeColors theme = ThemeColors.ThemeHolder.shared;
        Context ctx = itemView.getContext();
        int bgRes = theme.labelBackgroundRes;
        // A resource id of 0 means there is no resource, so plain theme colors are used instead:
        // fallbackLabelBg for the background and fallbackIcon for the text.
        int bgColor = (bgRes == 0) ? theme.fallbackLabelBg : PermissionCompat.ColorResolver.getColor(ctx, bgRes);
        itemView.setBackgroundColor(bgColor);
        Context ctx2 = itemView.getContext();
        int textRes = theme.labelText;
        int textColor = (textRes == 0) ? theme.fallbackIcon : PermissionCompat.ColorResolver.getColor(ctx2, textRes);
        labelView.setTextColor(textColor);
    }
}
