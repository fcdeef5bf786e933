package app.apigee.requests

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import boundary.BoundaryReflectionUtil
import graph.GraphSearch
import http.RequestQueue
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.x_2
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import com.android.volley.Cache
import volley.Network
import volley.UrlConnectionStack
import webview.WebViewProviderFactory

/**
 * One delegate field serves every role, and which methods work depends on the constructor that set
 * it. A mismatched cast throws ClassCastException.
 */
class IntraFIRecipientRef : WebViewProviderFactory, GraphSearch.Neighbors {
    var delegate: Any?

    constructor(o: Any?) {
        delegate = o
    }

    // collects the Java analogues of the class's direct supertypes
    override fun getNeighbors(o: Any): Iterable<Any>? {
        // Requires the delegate to be a JvmBuiltInsCustomizer and the node to be a d_2, or these
        // casts throw.
        val customizer: JvmBuiltInsCustomizer = delegate as JvmBuiltInsCustomizer
        val descriptor = o as d_2
        val supertypes: Collection<x_2> = descriptor.h().e()
        val list = ArrayList<Any>()
        // Supertypes whose classifier is not a d_2, or that have no Java counterpart, are skipped.
        // The result can be empty but is never null.
        for (supertype in supertypes) {
            val classifier = supertype.K0().a()
            val original = classifier?.a()
            val classDescriptor = original as? d_2
            var javaDescriptor: LazyJavaClassDescriptor? = null
            if (classDescriptor != null) {
                javaDescriptor = customizer.f(classDescriptor)
            }
            if (javaDescriptor != null) {
                list.add(javaDescriptor)
            }
        }
        return list
    }

    constructor(context: Context) {
        // Stored in the companion because getOrCreateCache reads the context from there, so it has
        // to be set before the call below.
        Companion.context = context
        delegate = getOrCreateCache()
    }

    /**
     * Builds the queue only while delegate is null; later calls return the stored one. Throws if
     * the companion context is unset or the delegate is not a RequestQueue.
     */
    fun getOrCreateCache(): RequestQueue? {
        if (delegate == null) {
            val cacheDir: File = context!!.getCacheDir()
            // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB) of disk cache.
            val cacheSize = 1024 * 1024 * 10
            val diskBasedCache = Cache(cacheDir, cacheSize)
            val urlConnection = UrlConnectionStack()
            val network: Network = Network(urlConnection)
            val queue = RequestQueue(diskBasedCache, network)
            delegate = queue
            queue.start()
        }
        return delegate as RequestQueue?
    }

    override fun getSupportedFeatures(): Array<String>? {
        val webViewProviderFactoryBoundaryInterface: WebViewProviderFactoryBoundaryInterface =
            delegate as WebViewProviderFactoryBoundaryInterface
        return webViewProviderFactoryBoundaryInterface.getSupportedFeatures()
    }

    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface? {
        val webViewProviderFactoryBoundaryInterface: WebViewProviderFactoryBoundaryInterface =
            delegate as WebViewProviderFactoryBoundaryInterface
        // A null handler from the factory means no provider, so null is returned instead of a
        // proxy.
        val invocationMirror: InvocationHandler =
            webViewProviderFactoryBoundaryInterface.getDropDataProvider()
                ?: return null
        // Wraps the handler in a dynamic proxy so calls on the interface are forwarded to it. The
        // proxy is defined in BoundaryReflectionUtil's class loader.
        return DropDataContentProviderBoundaryInterface::class.java.cast(
            Proxy.newProxyInstance(
                BoundaryReflectionUtil::class.java.classLoader, arrayOf<Class<*>?>(
                    DropDataContentProviderBoundaryInterface::class.java
                ), invocationMirror

            )
        ) as DropDataContentProviderBoundaryInterface?
    }

    constructor() {
        val mainLooper = Looper.getMainLooper()
        // asynchronous handler on the main looper; older releases go through the hidden async constructor
        val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
            Handler.createAsync(mainLooper)
        } else {
            try {
                Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(mainLooper, null, true)
            } catch (e: Exception) {
                when (e) {
                    is IllegalAccessException, is InstantiationException, is NoSuchMethodException -> {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                    is InvocationTargetException -> {
                        // Unwraps the constructor's own failure. RuntimeExceptions and Errors are
                        // rethrown unchanged, and anything else is wrapped in a RuntimeException.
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

    /**
     * Shared by all instances. The Context constructor sets context, and every getOrCreateCache
     * call reads it.
     */
    companion object {
        var context: Context? = null
        var instance: IntraFIRecipientRef? = null
    }
}
