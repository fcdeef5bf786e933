/*
 * Shows HTML cards as ViewPager pages, each rendered in an XSellWebView. The constructor builds
 * one HtmlAspectRatio per item. instantiateItem uses the one at the page position to size the
 * pager from the page width, scaled for the font setting, and then loads that card's HTML. Each
 * delete button gets a DeleteCardListener, which edits items and drives the XSellPagerListener
 * callbacks; with no listener the button is hidden. CardPageTransformer shrinks and fades the
 * pages beside the centered one.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.banking.HtmlAspectRatio;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.HtmlContainer;

import logging.AppLogger;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.stream.Collectors;

public final class XSellPagerAdapter<T extends HtmlContainer> extends PagerAdapter {
    public final Context context;
    public final List<T> items;
    /**
     * Reassigned on every instantiateItem, so it holds the web view of the page created most
     * recently.
     */
    public XSellWebView currentWebView;
    public final XSellPagerListener listener;
    /**
     * Holds one entry per item, in list order, built once in the constructor. instantiateItem
     * reads it by page position.
     */
    public final List<HtmlAspectRatio> cardModels;

    /**
     * Position is the page's offset from the centered page, in page widths: 0 is centered, -1 is
     * one page left, 1 is one page right.
     */
    public final static class CardPageTransformer implements ViewPager.PageTransformer {
        @Override
        public final void transformPage(View page, float position) {
            float scaleFactor;
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            scaleFactor = 0.85f;
            if (position < (float) -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0f);
            } else if (position <= (float) 1) { // [-1,1]
                // Scale is 1 at the center and reaches its 0.85 floor at |position| 0.15. Alpha
                // maps 0.85..1 to 0.5..1, so position 0.1 gives scale 0.9 and alpha 0.5 + 0.05 /
                // 0.15 * 0.5 ≈ 0.67.
                scaleFactor = Math.max(scaleFactor, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pulls side pages toward the center: a 1000x600 page at scale 0.9 has horzMargin
                // 50 and vertMargin 30, so a left page shifts by 50 - 15 = 35.
                if (position < 0) {
                    page.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }
                // Scale the page down
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // Fade the page relative to its size.
                page.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0f);
            }
        }
    }

    public XSellPagerAdapter(Context context, List<T> items, XSellPagerListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        cardModels = items.stream().map(HtmlAspectRatio::new).collect(Collectors.toList());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Because every page is reported unchanged, notifyDataSetChanged keeps the pages already
     * created instead of rebuilding them.
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning -1 (POSITION_UNCHANGED) here for every item position.
        return -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View topView = inflater.inflate(R.layout.account_detail_xsell_card_top, null);

        this.currentWebView = topView.findViewById(R.id.promotionsWebviewTop);
        if (items.size() > 0) {
            ((ViewPager) container).addView(topView);
            Button deleteButton = topView.findViewById(R.id.promotionDeleteButton);
            if (this.listener != null) {
                // The position is captured here, and the listener later uses it as the index to
                // remove.
                deleteButton.setOnClickListener(new DeleteCardListener(this, position));
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }

        XSellWebView webView = this.currentWebView;
        double aspectRatio = this.cardModels.get(position).getAspectRatio();

        try {
            float systemSize = Settings.System.getFloat(Utils.appContext.getContentResolver(), Settings.System.FONT_SCALE);
            boolean bigText = systemSize == 2;
            // A scale of exactly 2.0 gives 2.45; 1.15 or more adds 0.1, so 1.3 gives 1.4; anything
            // smaller gives 1. A missing setting is logged and leaves the ratio as it was.
            float multiplier = bigText ? (0.45f + systemSize) : systemSize >= 1.15f ? (0.1f + systemSize) : 1f;
            aspectRatio = aspectRatio * multiplier;
        } catch (Settings.SettingNotFoundException e) {
            AppLogger.instance.log("Error finding setting's font size : " + e.getMessage());
        }

        float fontScale = this.context.getResources().getConfiguration().fontScale;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        int pWidth = (webView.getMeasuredWidth() - lp.leftMargin - lp.rightMargin);
        // Before layout the measured width can be 0; use the cached display width then.
        if (pWidth == 0) {
            pWidth = Utils.displayWidthCache;
        }

        // Takes the ceiling of width times ratio, divides by the configuration font scale and
        // truncates: width 1000 with ratio 0.7 and font scale 1.3 gives 700 / 1.3 = 538.
        int height = (int) ((int) Math.ceil(pWidth * aspectRatio) / fontScale);
        if (height > 0) {
            // Sets the height of the pager itself, so the page instantiated last decides it; a
            // result of zero or less leaves the height unchanged.
            container.getLayoutParams().height = height;
        }

        // With base64 encoding, characters such as '#' and '%' in the HTML need no URL escaping.
        webView.loadData(Base64.encodeToString(this.cardModels.get(position).getHtml().getBytes(), Base64.DEFAULT), "text/html", "base64");

        Animation fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.activity_fade_in);
        fadeIn.setDuration(300);
        this.currentWebView.startAnimation(fadeIn);
        return topView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, and destroyItem
        // removes that same view.
        return view == object;
    }

    /**
     * After a removal, DeleteCardListener calls onSingleCardRemaining when one card is left, then
     * onAllCardsRemoved or setCurrentPage, then onCardsUpdated.
     */
    public interface XSellPagerListener {
        void onCardsUpdated();
        void setCurrentPage(int position);
        void onAllCardsRemoved();
        void onSingleCardRemaining();
    }
}
