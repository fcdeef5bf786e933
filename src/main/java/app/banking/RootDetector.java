/*
 * Decides whether the device should be treated as rooted, returning the answer stored under
 * is_device_rooted when one exists. Otherwise it runs a chain of probes in order: the test-keys
 * build tag, an su binary in known directories, a busybox binary, output from "which su", emulator
 * build properties, and installed root-related packages. The first positive probe makes the result
 * true, and false comes only when every probe is negative.
 */
package app.banking;

import android.content.pm.PackageManager;
import android.os.Build;

import com.banking.bankinglibrary.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class RootDetector {
    /**
     * Searched for both su and busybox. Both loops stop at a hard-coded 15, which equals this
     * array's length, so adding or removing entries means changing those bounds too.
     */
    public static final String rootPaths[] = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/", "/system/app/Superuser.apk", "/cache", "/data", "/dev"};
    /**
     * Checked through getApplicationInfo; the first package found ends the search.
     */
    public static final String rootPackages[] = {"com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "com.koushikdutta.superuser", "com.thirdparty.superuser"};

    public static boolean isDeviceRooted() {
        boolean suFound;
        String fingerprint;
        Process process;
        String hardware;
        String model;
        String product;
        String installedPackage;
        boolean busyboxFound;
        boolean whichSuFound;
        boolean isEmulator;
        // A stored answer skips every probe.
        if (PrefsStore.contains("is_device_rooted")) {
            return PrefsStore.getBoolean("is_device_rooted");
        }
        String tags = Build.TAGS;
        // A build signed with test keys is reported as rooted at once, through the final return.
        if (tags == null || !tags.contains("test-keys")) {
            String[] paths = rootPaths;
            int packageIndex = 0;
            int suIndex = 0;
            while (true) {
                // Bound must match the length of rootPaths.
                if (suIndex >= 15) {
                    suFound = false;
                    break;
                } else if (new File(paths[suIndex], "su").exists()) {
                    suFound = true;
                    break;
                } else {
                    suIndex++;
                }
            }
            if (!suFound) {
                int busyboxIndex = 0;
                while (true) {
                    if (busyboxIndex < 15) {
                        if (new File(paths[busyboxIndex], "busybox").exists()) {
                            busyboxFound = true;
                            break;
                        }
                        busyboxIndex++;
                    } else {
                        busyboxFound = false;
                        break;
                    }
                }
                if (!busyboxFound) {
                    process = null;
                    try {
                        // Any line of output from which means su is on the path; a missing binary
                        // or any other failure counts as not found.
                        process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                        whichSuFound = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
                        // The process is destroyed on both the normal and the exception path.
                        if (process != null) {
                            process.destroy();
                        }
                    } catch (Throwable ignored) {
                        if (process != null) {
                            process.destroy();
                        }
                        whichSuFound = false;
                    }
                    if (!whichSuFound) {
                        // emulator builds are reported as rooted
                        if ((!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic")) && !(fingerprint = Build.FINGERPRINT).startsWith("generic") && !fingerprint.startsWith("unknown") && !(hardware = Build.HARDWARE).contains("goldfish") && !hardware.contains("ranchu") && !(model = Build.MODEL).contains("google_sdk") && !model.contains("Emulator") && !model.contains("Android SDK built for x86") && !Build.MANUFACTURER.contains("Genymotion") && !(product = Build.PRODUCT).contains("sdk_google") && !product.contains("google_sdk") && !product.contains("sdk") && !product.contains("sdk_x86") && !product.contains("vbox86p") && !product.contains("emulator") && !product.contains("simulator")) {
                            isEmulator = false;
                        } else {
                            isEmulator = true;
                        }
                        // An emulator skips the package check and falls through to the true
                        // result.
                        if (!isEmulator) {
                            String[] packages = rootPackages;
                            int length = packages.length;
                            while (true) {
                                if (packageIndex >= length) {
                                    installedPackage = null;
                                    break;
                                }
                                String packageName = packages[packageIndex];
                                try {
                                    // Throws NameNotFoundException when the package is not
                                    // installed, which moves the loop on to the next name.
                                    Utils.appContext.getPackageManager().getApplicationInfo(packageName, 0);
                                    installedPackage = packageName;
                                    break;
                                } catch (PackageManager.NameNotFoundException ignored) {
                                    packageIndex++;
                                }
                            }
                            // The only path that reports an unrooted device.
                            if (installedPackage == null) {
                                return false;
                            }
                        }
                    }
                }
            }
            // Reached when su, busybox or which su found something, or the device is an emulator,
            // or a root package is installed.
            return true;
        }
        // Reached only for test-keys builds.
        return true;
    }
}
