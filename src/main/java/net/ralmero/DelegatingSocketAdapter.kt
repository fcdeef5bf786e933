/*
 * Implements OkHttp's SocketAdapter by passing each TLS call to an adapter the factory builds
 * lazily. The factory decides which sockets match and creates the delegate on the first matching
 * socket; that one delegate then serves later calls.
 */
package net.ralmero

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter

class DelegatingSocketAdapter(
  private val factory: SocketAdapterFactory) : SocketAdapter {

  // Created by the factory on the first matching socket, then reused.
  private var delegate: SocketAdapter? = null

  override fun isSupported(): Boolean = true
  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return factory.matches(sslSocket)
  }

  /**
   * Under the lock, creates the delegate if it is still missing and this socket matches; with no
   * delegate the result is null.
   */
  override fun getSelectedProtocol(socket: SSLSocket): String? {
    return synchronized(this) {
      if (delegate == null && factory.matches(socket)) {
        delegate = factory.create(socket)
      }

      delegate
    }?.getSelectedProtocol(socket)
  }

  override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    synchronized(this) {
      if (delegate == null && factory.matches(sslSocket)) {
        delegate = factory.create(sslSocket)
      }
      delegate
    }?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  /**
   * Creates the delegate SocketAdapter for a matching socket.
   */
  interface SocketAdapterFactory {

    fun matches(sslSocket: SSLSocket): Boolean

    /**
     * A null result leaves the delegate unset, so the next matching socket calls create again.
     */
    fun create(sslSocket: SSLSocket): SocketAdapter?
  }
}
