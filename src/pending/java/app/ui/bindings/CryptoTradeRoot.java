package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.banking.nydig.flow.trade.view.CryptoTradeView;

import org.jetbrains.annotations.NotNull;

public final class CryptoTradeRoot {

    public final FrameLayout frame;
    public final ToolbarBinding tradeBinding;
    public final CryptoTradeView tradeView;

    /**
     * The LinearLayout root is accepted but never stored; only the frame, the toolbar binding and
     * the trade view are kept.
     */
    public CryptoTradeRoot(@NotNull LinearLayout root, @NotNull FrameLayout frame, @NotNull ToolbarBinding tradeBinding, @NotNull CryptoTradeView tradeView) {
        this.frame = frame;
        this.tradeBinding = tradeBinding;
        this.tradeView = tradeView;
    }
}
