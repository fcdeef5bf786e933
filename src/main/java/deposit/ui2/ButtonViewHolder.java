/*
 * Holds a recycler row that contains a Material button, looked up once by id at creation so
 * binding code can reach it directly.
 */
package deposit.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.alvetec.rdcframework.R;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton button;
    public ButtonViewHolder(View itemView) {
        super(itemView);
        button = itemView.findViewById(R.id.button);
    }
}
