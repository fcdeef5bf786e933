/*
 * Holds one untyped delegate whose kind depends on the constructor used: an object passed in
 * directly, a Volley request queue built from a context, or a Handler on the main looper. Each
 * method casts the delegate to the type it needs: a JvmBuiltInsCustomizer for getNeighbors, a
 * RequestQueue for getOrCreateCache, and a WebViewProviderFactoryBoundaryInterface for the WebView
 * methods. Calling a method on an instance built with another kind of delegate throws
 * ClassCastException. The context constructor stores its context in the companion, and
 * getOrCreateCache reads it from there.
 */
package app.apigee.requests

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import kotlin.reflect.jvm.internal.impl.utils.DFS
import com.android.volley.RequestQueue
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import com.android.volley.Network
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack

class IntraFIRecipientRef : DFS.Neighbors<Any> {
    /**
     * Set by each constructor; getOrCreateCache also fills it in when it is null.
     */
    var delegate: Any?

    constructor(o: Any?) {
        delegate = o
    }

    // collects the Java analogues of the class's direct supertypes
    override fun getNeighbors(o: Any): Iterable<Any> {
        // Requires the delegate to be a JvmBuiltInsCustomizer and the node to be a ClassDescriptor, or these
        // casts throw.
        val customizer: JvmBuiltInsCustomizer = delegate as JvmBuiltInsCustomizer
        val descriptor = o as ClassDescriptor
        // For a class with two supertypes that both have Java counterparts, the result holds those
        // two LazyJavaClassDescriptors in the order of the supertypes.
        val supertypes: Collection<KotlinType> = descriptor.typeConstructor.supertypes
        val list = ArrayList<Any>()
        // Supertypes whose classifier is not a ClassDescriptor, or that have no Java counterpart, are skipped.
        // The result can be empty but is never null.
        for (supertype in supertypes) {
            val classifier = supertype.constructor.declarationDescriptor
            val original = classifier?.original
            val classDescriptor = original as? ClassDescriptor
            var javaDescriptor: LazyJavaClassDescriptor? = null
            if (classDescriptor != null) {
                javaDescriptor = javaAnalogue(customizer, classDescriptor)
            }
            if (javaDescriptor != null) {
                list.add(javaDescriptor)
            }
        }
        return list
    }

    constructor(context: Context) {
        // Stored in the companion and shared by all instances; it must be set before
        // getOrCreateCache reads it to find the cache directory.
        Companion.context = context
        delegate = getOrCreateCache()
    }

    fun getOrCreateCache(): RequestQueue? {
        // The queue is built only when there is no delegate yet, and later calls return the same
        // started queue. A delegate of any other type makes the cast below throw.
        if (delegate == null) {
            val cacheDir: File = context!!.getCacheDir()
            // 1024 * 1024 * 10 = 10,485,760 bytes, so the disk cache is limited to 10 MiB.
            val cacheSize = 1024 * 1024 * 10
            val diskBasedCache = DiskBasedCache(cacheDir, cacheSize)
            val urlConnection = HurlStack()
            val network: Network = BasicNetwork(urlConnection)
            val queue = RequestQueue(diskBasedCache, network)
            delegate = queue
            // Started here, so requests added to the returned queue are dispatched without a
            // separate start call.
            queue.start()
        }
        return delegate as RequestQueue?
    }

    /**
     * Needs the delegate to be a WebViewProviderFactoryBoundaryInterface passed to the
     * single-argument constructor; any other delegate makes the cast throw.
     */
    fun getSupportedFeatures(): Array<String>? {
        val webViewProviderFactoryBoundaryInterface: WebViewProviderFactoryBoundaryInterface =
            delegate as WebViewProviderFactoryBoundaryInterface
        return webViewProviderFactoryBoundaryInterface.getSupportedFeatures()
    }

    fun getDropDataProvider(): DropDataContentProviderBoundaryInterface? {
        val webViewProviderFactoryBoundaryInterface: WebViewProviderFactoryBoundaryInterface =
            delegate as WebViewProviderFactoryBoundaryInterface
        // When the factory returns no handler, the method returns null and builds no proxy.
        val invocationMirror: InvocationHandler =
            webViewProviderFactoryBoundaryInterface.getDropDataProvider()
                ?: return null
        // Wraps the handler in a dynamic proxy so calls on the interface are forwarded to it. The
        // proxy is defined in BoundaryInterfaceReflectionUtil's class loader.
        return DropDataContentProviderBoundaryInterface::class.java.cast(
            Proxy.newProxyInstance(
                BoundaryInterfaceReflectionUtil::class.java.classLoader, arrayOf<Class<*>?>(
                    DropDataContentProviderBoundaryInterface::class.java
                ), invocationMirror

            )
        ) as DropDataContentProviderBoundaryInterface?
    }

    constructor() {
        val mainLooper = Looper.getMainLooper()
        // asynchronous handler on the main looper; older releases go through the hidden async constructor
        val handler: Handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler.createAsync(mainLooper)
        } else {
            try {
                // Looks up the hidden Handler(Looper, Callback, boolean) constructor by
                // reflection, passing a null callback and true for async.
                Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(mainLooper, null, true)
            } catch (e: Exception) {
                // If that constructor is missing or cannot be accessed, a warning is logged and an
                // ordinary Handler on the main looper is used instead.
                when (e) {
                    is IllegalAccessException, is InstantiationException, is NoSuchMethodException -> {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                    is InvocationTargetException -> {
                        // An exception thrown inside the constructor is rethrown unchanged when it
                        // is a RuntimeException or an Error; a checked cause is wrapped in a
                        // RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                    else -> throw e
                }
            }
        }
        delegate = handler
    }

    companion object {
        var context: Context? = null
        var instance: IntraFIRecipientRef? = null

        /**
         * The Java class a built-in class maps to, as the customizer's own (private)
         * getJavaAnalogue finds it; null when there is none.
         */
        private fun javaAnalogue(customizer: JvmBuiltInsCustomizer, descriptor: ClassDescriptor): LazyJavaClassDescriptor? {
            // Looked up by name on every call. A missing method makes getDeclaredMethod throw
            // NoSuchMethodException, and setting isAccessible lets the private method be invoked.
            val method = JvmBuiltInsCustomizer::class.java.getDeclaredMethod("getJavaAnalogue", ClassDescriptor::class.java)
            method.isAccessible = true
            return method.invoke(customizer, descriptor) as LazyJavaClassDescriptor?
        }
    }
}
