package app.landing.ui;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.bankinglibrary.R;
import com.banking.landingpage.views.LandingPageView;

/**
 * Views of the landing page screen: its root layout and the landing page view inside it.
 */
public final class LandingPageHolder {

    public final ConstraintLayout root;
    public final LandingPageView landingPageView;

    public LandingPageHolder(ConstraintLayout constraintLayout, LandingPageView landingPageView) {
        this.root = constraintLayout;
        this.landingPageView = landingPageView;
    }

    /** Inflates the landing page screen layout. */
    public static LandingPageHolder inflate(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.landing_page_controller, null, false);
        return new LandingPageHolder(root, (LandingPageView) root.findViewById(R.id.landingPageView));
    }
}
