package app.ui.bindings;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

public final class CryptoBalanceWebRoot {

    public final ToolbarBinding toolbarBinding;
    public final WebView webView;

    /**
     * The root layout is accepted but not stored; only the toolbar and the web view are kept.
     */
    public CryptoBalanceWebRoot(@NotNull ConstraintLayout root, @NotNull ToolbarBinding toolbarBinding, @NotNull WebView webView) {
        this.toolbarBinding = toolbarBinding;
        this.webView = webView;
    }
}
