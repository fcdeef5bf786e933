/*
 * Holds a recycler row that shows an error image, looking the image view up once by id at
 * creation.
 */
package deposit.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;

public final class ErrorViewHolder extends RecyclerView.ViewHolder {
    public final ImageView errorImage;
    public ErrorViewHolder(final View itemView) {
        super(itemView);
        errorImage = itemView.findViewById(R.id.error_image);
    }
}
