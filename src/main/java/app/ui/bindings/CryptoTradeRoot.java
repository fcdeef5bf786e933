/*
 * Inflates the trade hub without a parent and binds its LinearLayout root, a frame, the toolbar
 * section and the trade view. Only the toolbar goes through a binding that throws on missing
 * children; the frame and trade view are plain findViewById results.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.banking.nydig.R;

import com.banking.nydig.flow.trade.view.CryptoTradeView;

import org.jetbrains.annotations.NotNull;

public final class CryptoTradeRoot {

    public final LinearLayout root;

    public final FrameLayout frame;
    public final ToolbarBinding tradeBinding;
    public final CryptoTradeView tradeView;

    /**
     * Keeps the LinearLayout root (the activity's content view), the frame, the toolbar binding and
     * the trade view.
     */
    public CryptoTradeRoot(@NotNull LinearLayout root, @NotNull FrameLayout frame, @NotNull ToolbarBinding tradeBinding, @NotNull CryptoTradeView tradeView) {
        this.root = root;
        this.frame = frame;
        this.tradeBinding = tradeBinding;
        this.tradeView = tradeView;
    }

    /** Inflates the trade hub layout (activity_crypto_trade) without a parent. */
    @NotNull
    public static CryptoTradeRoot inflate(@NotNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_crypto_trade, null, false));
    }

    @NotNull
    public static CryptoTradeRoot bind(@NotNull View view) {
        // Arguments evaluate left to right, so a wrong root type fails before any lookup, a
        // toolbar child error comes from ToolbarBinding.bind next, and a missing frame or trade
        // view is kept as null.
        return new CryptoTradeRoot(
                (LinearLayout) view,
                (FrameLayout) view.findViewById(R.id.frame),
                ToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)),
                (CryptoTradeView) view.findViewById(R.id.trade_view));
    }
}
