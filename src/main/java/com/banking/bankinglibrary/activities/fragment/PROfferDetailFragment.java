/*
 * Shows the offer that the list screen stored in the session: its post message in a WebView, its
 * image, merchant, days left, offer id, and a callout chosen by offer type. The fragment becomes
 * the shared image downloader's callback in onActivityCreated and clears it in onDestroy. In
 * between, onImageDownloaded reloads the image when the downloaded id matches the offer's image
 * id. The back key finishes this screen and reopens the list with "retainposition", so the list
 * keeps its selected position.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.components.OfferImageDownloader;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DateFormatter;
import listeners.ErrorListener;
import app.session.SessionManager;

public class PROfferDetailFragment extends OfferFragmentBase implements ErrorListener
{	
	@Override
	public final boolean onKeyAction(int keyCode, KeyEvent event) 
	{
		// The "retainposition" extra makes the list skip resetting selectedOfferIndex. Other keys
		// go to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finishActivity();
			Intent intent = new Intent(hostContext, PRListActivity.class);
			intent.putExtra("retainposition", true);
			startActivity(intent);
			return true;
		}
		return super.onKeyAction(keyCode, event);
	}
	
	@Override
	public final void onImageDownloaded(String imageId) {
		SessionManager session = SessionManager.getInstance();
		OfferRedemption offer = (OfferRedemption) session.getDataContainer(OfferRedemption.class.getName());
		String imageurl = offer.getImageId();
		// Compares string contents, so any equal image id triggers a reload.
		if (TextUtils.equals(imageurl, imageId)) {
			ImageView image = (ImageView) findViewByIdSafe(R.id.pr_image_box);
			OfferImageDownloader.getInstance().loadOfferImage(imageurl, image, null);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		notifyHostAction(0);
		
		SessionManager session = SessionManager.getInstance();
		// Get the selected offer
		OfferRedemption offer = (OfferRedemption) session.getDataContainer(OfferRedemption.class.getName());
		WebView message = (WebView)findViewByIdSafe(R.id.webview);
		// The post message is wrapped in a minimal HTML page and Base64-encoded, so loadData
		// receives it without its characters needing URL escaping.
		String html = "<?xml version='1.0' encoding='utf-8'?><html><body>" + offer.getPostMessage() + " </body></html>";
		byte[] byteArray = html.getBytes();
		String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
		message.loadData(encoded, "text/html", "base64");
		// load offer image in image box. 
		ImageView image = (ImageView)findViewByIdSafe(R.id.pr_image_box);
		image.setVisibility(View.VISIBLE);
		OfferImageDownloader imageDownloader = OfferImageDownloader.getInstance();
		// This fragment registers as the downloader callback so onImageDownloaded can refresh the
		// image. onDestroy clears the callback again.
		imageDownloader.callback = this;
		// Loads the image using both the image id and the offer id.
		imageDownloader.loadOfferImage(offer.getImageId(), image, offer.getId());
		TextView merchantName = (TextView)findViewByIdSafe(R.id.txt_merchant_name);
		merchantName.setText(offer.getMerchantName());
		TextView addedText = (TextView)findViewByIdSafe(R.id.txt_offer_added_detail);
		addedText.setText(Utils.getFormattedString(R.string.added_card, Utils.getStringResource(R.string.card_type)));

		TextView textTerms = (TextView)findViewByIdSafe(R.id.txt_left_header);
		textTerms.setText(Utils.getStringResource(R.string.offer_detail));
		TextView daysLeft = (TextView)findViewByIdSafe(R.id.txt_right_header);
		String expiredate = offer.getExpiryDate();
		// Formats the days-left count together with the expiry date.
		daysLeft.setText(DateFormatter.formatDaysLeft(offer.getDaysLeft(), expiredate));

		TextView footerText = (TextView) findViewByIdSafe(R.id.txt_footer_detail);
		footerText.setText(Utils.getFormattedString(R.string.offer_id,offer.getId()));

		offer = (OfferRedemption) session.getDataContainer(OfferRedemption.class.getName());
		String offerType = offer.getOfferType();
		// A NORMAL offer, when maps are available, gets the store background and a find-location
		// button handled by FindLocationClickListener.
		if(offerType.equalsIgnoreCase("NORMAL") && Utils.isMapsAvailable()) { // Show find location button
			//change the background to store detail normal offer
			RelativeLayout layoutDetail = (RelativeLayout) findViewByIdSafe(R.id.layout_detail);
			layoutDetail.setBackgroundDrawable(hostContext.getResources().getDrawable(R.drawable.row_pr_detail_store));
			// Show find location button
			RelativeLayout layoutFindLocation = (RelativeLayout) findViewByIdSafe(R.id.layout_find_location);
			layoutFindLocation.setVisibility(View.VISIBLE);
			Button btnFindLocation = (Button) findViewByIdSafe(R.id.btn_find_location);
			btnFindLocation.setOnClickListener(new FindLocationClickListener(this, offer));
		}
		LinearLayout calloutLayout = null;
		// NORMAL and ONLINE_ONLY offers show the normal callout. Every other type shows the
		// linkbase callout. Exactly one callout is made visible.
		if(offerType.equalsIgnoreCase("NORMAL") || offerType.equalsIgnoreCase("ONLINE_ONLY")) {
			calloutLayout = (LinearLayout) findViewByIdSafe(R.id.layout_normal);
			TextView calloutText = (TextView)findViewByIdSafe(R.id.txt_normal);
			calloutText.setText(Utils.getFormattedString(R.string.normal_callout_text, Utils.getStringResource(R.string.card_type)));
		} else {
			calloutLayout = (LinearLayout) findViewByIdSafe(R.id.layout_linkbase);
			TextView calloutText = (TextView)findViewByIdSafe(R.id.txt_linkbase);
			calloutText.setText(Utils.getFormattedString(R.string.linkbase_callout_text, Utils.getStringResource(R.string.card_type)));
		}
		calloutLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater i, ViewGroup container, Bundle savedInstanceState)
	{
		i = wrapInflater(i);
		view = i.inflate(R.layout.offer_detail_layout, null);
		
		return view;
	}

	@Override
	public final void onDestroy()
	{
		// Clearing the callback stops the downloader from calling back into this fragment.
		// Clearing the drawable releases the displayed image.
		OfferImageDownloader.getInstance().callback = null;
		ImageView image = (ImageView) findViewByIdSafe(R.id.pr_image_box);
		image.setImageDrawable(null);

		super.onDestroy();
	}
}
