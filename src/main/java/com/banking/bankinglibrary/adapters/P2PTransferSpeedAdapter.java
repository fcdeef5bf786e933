/*
 * Lists P2P delivery-speed choices as single text rows in a FontLoader typeface. Each row shows
 * the speed name, followed by the fee in parentheses when the fee text is non-empty. For example,
 * a speed "Standard" with fee "$1.00" reads "Standard ($1.00)", and with an empty fee reads
 * "Standard".
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

import fonts.FontLoader;

import java.util.ArrayList;
import java.util.List;

public final class P2PTransferSpeedAdapter extends ArrayAdapter<P2PTransferSpeed> {
    public final List<P2PTransferSpeed> speeds;
    public final Typeface typeface;
    public final LayoutInflater inflater;
    public P2PTransferSpeedAdapter(FragmentActivity activity, int layoutResourceId, ArrayList<P2PTransferSpeed> speeds) {
        super(activity, layoutResourceId, speeds);
        // The same list given to the base adapter; getView and getItem read it through this field.
        this.speeds = speeds;
        this.typeface = FontLoader.getTypeface(activity, 13);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        P2PTransferSpeed speedInfo = speeds.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.p2p_sendmoney_popup_deliverspeed_list_row, null);
        }
        // The row's tag carries the speed shown in it.
        view.setTag(speedInfo);

        TextView speed = view.findViewById(R.id.speedInfo);
        speed.setTypeface(typeface);
        String speedText =  speedInfo.getDeliverySpeed().transferSpeed;

        String speedTransferFee = speedInfo.getFeeAmount();
        // isEmpty() is called directly, so getFeeAmount() must not return null here.
        if (!speedTransferFee.isEmpty()) {
            speedTransferFee = "(" + speedTransferFee + ")";
            speedText += " " + speedTransferFee;
        }
        speed.setText(speedText);

        return view;
    }

    @Override
    public P2PTransferSpeed getItem(int position) {
        return speeds.get(position);
    }
}
