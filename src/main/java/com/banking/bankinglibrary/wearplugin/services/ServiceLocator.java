package com.banking.bankinglibrary.wearplugin.services;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.net.Environment;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.session.SessionManager;

/**
 * Serves the FI configuration, the app's services and the server environment of the app.
 *
 * The FI configuration is the asset {@link #CONFIGURATION_ASSET}, read once into an
 * {@link FIConfigurationDataContainer} (with the post-conversion hooks of
 * {@link PostConversionAdapterFactory}); {@link #getConfiguration} hands out its sections by type
 * (e.g. FISpecificConfiguration, DemoConfiguration, LoginPageConfiguration), and after sign-in
 * those of the user's configuration.
 */
public final class ServiceLocator {

    public static final String CONFIGURATION_ASSET = "fi-configuration.json";

    private static volatile Environment environment;

    private static volatile FIConfigurationDataContainer fiConfiguration;

    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** The locator the bridges' permission results are handled through. */
    public static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
    }

    public static void setEnvironment(Environment environment) {
        ServiceLocator.environment = environment;
    }

    public static Environment getEnvironment() {
        return environment;
    }

    /** The whole FI configuration, read from the asset on first use. */
    public static synchronized FIConfigurationDataContainer getFIConfiguration() {
        if (fiConfiguration != null) {
            return fiConfiguration;
        }
        SessionManager session = SessionManager.getInstance();
        FIConfigurationDataContainer loaded = session.fiConfiguration;
        if (loaded == null) {
            try (InputStream stream = Utils.appContext.getAssets().open(CONFIGURATION_ASSET);
                 Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                loaded = new GsonBuilder()
                        .registerTypeAdapterFactory(new PostConversionAdapterFactory())
                        .create()
                        .fromJson(reader, FIConfigurationDataContainer.class);
            } catch (IOException e) {
                throw new IllegalStateException("FI configuration asset " + CONFIGURATION_ASSET + " not readable", e);
            }
        }
        session.fiConfiguration = loaded;
        fiConfiguration = loaded;
        return loaded;
    }

    /**
     * The configuration of type {@code type}: the section of that type of the signed-in user's
     * configuration ({@link UserConfigurationDataContainer}, once the session holds it), else of
     * the FI configuration, else the whole FI configuration for
     * {@link FIConfigurationDataContainer}, else (signed out) the user configuration's default
     * section; null when neither has such a section.
     */
    public static <T> T getConfiguration(Class<T> type) {
        UserConfigurationDataContainer userConfiguration = (UserConfigurationDataContainer)
                SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        if (userConfiguration != null) {
            T section = sectionOf(userConfiguration, type);
            if (section != null) {
                return section;
            }
        }
        FIConfigurationDataContainer configuration = getFIConfiguration();
        if (type.isInstance(configuration)) {
            return type.cast(configuration);
        }
        T section = sectionOf(configuration, type);
        return section != null || userConfiguration != null ? section : sectionOf(new UserConfigurationDataContainer(), type);
    }

    /** Same as {@link #get}: the configuration of type {@code type}, or else the app's service of that type (an error handler). */
    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    /**
     * The configuration of type {@code type} (see {@link #getConfiguration}), or else the app's
     * single service of that type (e.g. an error handler such as SessionErrorHandler), created on
     * first use.
     */
    public static synchronized <T> T get(Class<T> type) {
        T configuration = getConfiguration(type);
        if (configuration != null) {
            return configuration;
        }
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No service of type " + type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    /** The value of the getter of {@code container} that returns {@code type}, if it has one. */
    private static <T> T sectionOf(Object container, Class<T> type) {
        for (Method method : container.getClass().getMethods()) {
            if (method.getParameterCount() == 0 && method.getReturnType() == type) {
                try {
                    return type.cast(method.invoke(container));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /**
     * Accessor of the code's hidden strings (the id names an encoded literal): not decoded here,
     * the given text is handed back as it is.
     */
    public static String decode(int id, String text) {
        return text;
    }

    /** Same accessor as {@link #decode}, under the name other call sites use. */
    public static String decodeString(int id, String text) {
        return decode(id, text);
    }

    /**
     * Opens the app's page in the system settings through {@code launcher} (where a permission
     * that was denied for good can be granted again); the result comes back to the launcher's
     * callback in {@code fragment}.
     */
    public static void createSession(androidx.fragment.app.Fragment fragment,
            androidx.activity.result.ActivityResultLauncher<android.content.Intent> launcher) {
        android.content.Intent intent = new android.content.Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        launcher.launch(intent);
    }

    /**
     * Shows a plain alert on {@code activity} with the title (none when empty), the message and
     * one button that closes it; nothing when the activity is gone.
     */
    public static void showAlert(android.app.Activity activity, String title, String message, String buttonText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /** Opaque check value of the hidden-string call sites (as androidx.media.a_2.v0); never 0. */
    public static int seed() {
        return androidx.media.a_2.v0();
    }

    /** Same check value as {@link #seed}, under the name other call sites use. */
    public static int nextKey() {
        return seed();
    }

    /** Same hidden-string accessor as {@link #decode} (not decoded: the text is handed back as it is). */
    public static String transform(int id, String text) {
        return decode(id, text);
    }

    /** Same hidden-string accessor as {@link #decode} (not decoded: the text is handed back as it is). */
    public static String decrypt(int id, String text) {
        return decode(id, text);
    }

    /** Whether the permissions the bridge page asked for are granted. */
    public static boolean isReady(android.content.Context context) {
        return app.bridge.callbacks.BridgePermissions.INSTANCE.isPermissionGranted(context);
    }

    /**
     * The permissions of {@code request} are granted: answers the page and drops the call from
     * the fragment's pending requests.
     */
    public void handleRequest(com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment,
            jsbridge.BridgeRequest request) {
        if (request == null) {
            return;
        }
        request.complete();
        fragment.P0().d().remove(request.getCallbackId());
    }

    /**
     * The page's call under {@code requestKey} has had its answer (the permission was refused):
     * drops it from the fragment's pending requests.
     */
    public void prepareRequest(com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment, String requestKey) {
        if (requestKey != null) {
            fragment.P0().d().remove(requestKey);
        }
    }

    /** Opens the app's page in the system settings through {@code launcher}, where the permission can be granted. */
    public void launchRequest(androidx.fragment.app.Fragment fragment, int requestCode,
            androidx.activity.result.ActivityResultLauncher<android.content.Intent> launcher) {
        app.bridge.callbacks.BridgePermissions.INSTANCE.openAppSettings(fragment, requestCode, launcher);
    }

    /**
     * Opens the settings page {@code dest} for this app (URI scheme {@code protocol}) through
     * {@code launcher}, with the pending request's key {@code bundleKey} under {@code dataKey}, so
     * that the result (request code {@code requestCode}) is matched to that request.
     */
    public void createPrecheckRequestBundle(androidx.fragment.app.Fragment fragment, String bundleKey, String dataKey,
            String dest, String protocol, int requestCode,
            androidx.activity.result.ActivityResultLauncher<android.content.Intent> launcher) {
        if (launcher == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(dest,
                android.net.Uri.fromParts(protocol, fragment.requireContext().getPackageName(), null));
        intent.putExtra(dataKey, bundleKey);
        launcher.launch(intent);
    }
}
