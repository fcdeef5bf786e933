package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;

import org.jetbrains.annotations.NotNull;

public final class CryptoBalanceWebRoot {

    public final ConstraintLayout root;

    public final ToolbarBinding toolbarBinding;
    public final WebView webView;

    /**
     * Keeps the root layout (the activity's content view), the toolbar and the web view.
     */
    public CryptoBalanceWebRoot(@NotNull ConstraintLayout root, @NotNull ToolbarBinding toolbarBinding, @NotNull WebView webView) {
        this.root = root;
        this.toolbarBinding = toolbarBinding;
        this.webView = webView;
    }

    /** Inflates the disclosure web screen (activity_obsarix_web_view) without a parent. */
    @NotNull
    public static CryptoBalanceWebRoot inflate(@NotNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_obsarix_web_view, null, false);
        return new CryptoBalanceWebRoot(
                (ConstraintLayout) view,
                ToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)),
                (WebView) view.findViewById(R.id.web_view));
    }
}
