/*
 * Hilt entry point in the fragment component that BaseHiltFragment uses to inject
 * TradeDashboardFragment.
 */
package app.crypto;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface FragmentInjector {
    void injectFragment(TradeDashboardFragment tradeDashboardFragment);
}
