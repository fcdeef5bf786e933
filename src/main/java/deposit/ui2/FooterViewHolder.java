/*
 * Footer row that shows the shared theme's footer bitmap when one is set. With no bitmap, the
 * layout's own image stays.
 */
package deposit.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.R;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(final View itemView) {
        super(itemView);
        ImageView logoImage = itemView.findViewById(R.id.imageFooter);
        Bitmap bitmap = ThemeColors.ThemeHolder.shared.footerImage;
        if(bitmap!=null)
            logoImage.setImageBitmap(bitmap);
    }
}
