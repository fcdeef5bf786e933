package app.crypto;

/**
 * Hilt entry point that injects the trade dashboard fragment.
 */
public interface FragmentInjector {
    void injectFragment(TradeDashboardFragment tradeDashboardFragment);
}
