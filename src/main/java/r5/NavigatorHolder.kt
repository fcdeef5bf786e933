package r5

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import navigation.ActivityNavigator

/**
 * Hilt entry point of the application component that hands out the app's navigator
 * (bound to app.navigation.AppNavigator), for code that is not injected itself, such as
 * NavigationManager: `EntryPointAccessors.fromApplication(context, NavigatorHolder::class.java)`.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NavigatorHolder {

    fun getNavigator(): ActivityNavigator
}
