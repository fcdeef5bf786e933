/*
 * Holds a message row's title, icon and description views, found once by id at creation so binding
 * code can fill them without further lookups.
 */
package deposit.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView descriptionView;
    public MessageViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.msg_title);
        descriptionView = itemView.findViewById(R.id.msg_description);
        iconView = itemView.findViewById(R.id.msg_icon);
    }
}
