package base

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Base of the app's Application: the Hilt application, whose component the screens
 * (InjectableActivity) and fragments are injected from.
 */
@HiltAndroidApp(Application::class)
open class BaseApplication : Hilt_BaseApplication()
