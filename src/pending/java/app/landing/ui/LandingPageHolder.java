package app.landing.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.landingpage.views.LandingPageView;

/**
 * Keeps only the landing page view. The constraint layout passed to the constructor is not stored.
 */
public final class LandingPageHolder {

    public final LandingPageView landingPageView;

    public LandingPageHolder(ConstraintLayout constraintLayout, LandingPageView landingPageView) {
        this.landingPageView = landingPageView;
    }
}
