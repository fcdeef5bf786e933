/*
 * A Volley HurlStack subclass whose HTTPS connections use a TLSv1.2 socket factory that trusts
 * through PinnedTrustManager. When a boolean resource enables it, they also get a
 * certificate-transparency hostname verifier. The socket factory is built once per instance.
 * createConnection gets a connection from super and may return it as is; otherwise it casts it to
 * HttpsURLConnection, optionally swaps the verifier, then sets the socket factory.
 */
package com.banking.bankinglibrary.network

import android.text.TextUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import pinning.CertificatePinningConfig
import app.security.PinnedTrustManager
import com.android.volley.toolbox.HurlStack as UrlConnectionStack
import com.appmattus.certificatetransparency.CTHostnameVerifierBuilder as CertificateTransparencyVerifierBuilder
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

class CertificateTransparencyConnectionFactory(trustManagerPinnedCert: Array<String>) : UrlConnectionStack() {
    @JvmField
    val socketFactory: SSLSocketFactory? = try {
        val trustManagers: Array<TrustManager> = arrayOf(PinnedTrustManager(trustManagerPinnedCert))
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        // No key store is given, so no client certificate is offered.
        kmf.init(null, null)
        val sslContext = SSLContext.getInstance("TLSv1.2")
        sslContext.init(kmf.keyManagers, trustManagers, SecureRandom())
        sslContext.socketFactory
    } catch (e: Exception) {
        null
    }

    override fun createConnection(url: URL): HttpURLConnection {
        val httpsConnection = super.createConnection(url)
        // environment is fixed, so the early return below happens only if the environment_httpsim
        // resource also reads "prod".
        val environment = "prod"

        // The HTTP simulator environment keeps the connection as it is
        if (!TextUtils.isEmpty(environment) && environment == Utils.getStringResource(R.string.environment_httpsim)) return httpsConnection
        // From here on the URL must be https; a plain HttpURLConnection fails this cast with
        // ClassCastException.
        val secureConnection = httpsConnection as HttpsURLConnection

        // Any failure reading the flag counts as disabled, which leaves the connection's existing
        // verifier in place.
        val ctEnabled = try {
            Utils.getBooleanResource(R.bool.certificate_transparency_enabled)
        } catch (e: Exception) {
            e.message
            Utils.logDebug()
            false
        }


        if (ctEnabled) {

            val pinnedHostnames = CertificatePinningConfig.pinnedHostnames
            val previousHostnameVerifier: HostnameVerifier =
                secureConnection.hostnameVerifier
            val checkConfig = CertificateTransparencyHelperCompanionCheckForCertificateTransparencyClosure
            val builder = CertificateTransparencyVerifierBuilder(previousHostnameVerifier)
            checkConfig.invoke(builder)

            // The verifier wraps previousHostnameVerifier with the pinned hosts, the disk cache,
            // failOnError and the trust manager the closure set on the builder.
            val hostNameVerifier = builder.build()
            secureConnection.hostnameVerifier = hostNameVerifier
        }


        // The pinned socket factory is set whether or not transparency checking was added.
        secureConnection.sslSocketFactory = socketFactory

        return secureConnection
    }
}
