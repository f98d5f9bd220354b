/*
 * Wraps another SSLSocketFactory so that every socket it hands out uses only TLS protocols and
 * non-SSL cipher suites. Each createSocket overload asks the delegate for a socket, casts it to
 * SSLSocket, and then narrows it in two steps. Enabled cipher suites become the delegate's
 * defaults with any name containing "SSL" removed. Enabled protocols become the socket's own
 * supported protocols with the same filter applied. getDefaultCipherSuites and
 * getSupportedCipherSuites report the delegate's lists after the same filtering.
 */
package malaysia.skn.sk.sknproject.lib.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSOnlySocketFactory extends SSLSocketFactory {

    /**
     * All socket creation and cipher lists come from this factory; this class only filters what it
     * returns.
     */
    private final SSLSocketFactory delegate;

    public TLSOnlySocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return getPreferredDefaultCipherSuites(delegate);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return getPreferredSupportedCipherSuites(delegate);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        // The cast assumes the delegate returns SSLSocket instances; any other socket type throws
        // ClassCastException here.
        SSLSocket sslSocket = (SSLSocket)socket;
        // Cipher suites come from the delegate's defaults, not its supported list, so suites the
        // delegate leaves disabled stay disabled.
        sslSocket.setEnabledCipherSuites(getPreferredDefaultCipherSuites(delegate));
        // Protocols are filtered from the socket's supported list, so for example SSLv3 is dropped
        // while TLSv1.2 is kept when the socket supports it.
        sslSocket.setEnabledProtocols(getEnabledProtocols(sslSocket));
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        SSLSocket sslSocket = (SSLSocket)socket;
        sslSocket.setEnabledCipherSuites(getPreferredDefaultCipherSuites(delegate));
        sslSocket.setEnabledProtocols(getEnabledProtocols(sslSocket));
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        SSLSocket sslSocket = (SSLSocket)socket;
        sslSocket.setEnabledCipherSuites(getPreferredDefaultCipherSuites(delegate));
        sslSocket.setEnabledProtocols(getEnabledProtocols(sslSocket));
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        SSLSocket sslSocket = (SSLSocket)socket;
        sslSocket.setEnabledCipherSuites(getPreferredDefaultCipherSuites(delegate));
        sslSocket.setEnabledProtocols(getEnabledProtocols(sslSocket));
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        SSLSocket sslSocket = (SSLSocket)socket;
        sslSocket.setEnabledCipherSuites(getPreferredDefaultCipherSuites(delegate));
        sslSocket.setEnabledProtocols(getEnabledProtocols(sslSocket));
        return socket;
    }

    /**
     * Filtering the delegate's defaults here is also how each createSocket overload picks its
     * enabled cipher suites.
     */
    private String[] getPreferredDefaultCipherSuites(SSLSocketFactory sslSocketFactory) {
        return getCipherSuites(sslSocketFactory.getDefaultCipherSuites());
    }

    private String[] getPreferredSupportedCipherSuites(SSLSocketFactory sslSocketFactory) {
        return getCipherSuites(sslSocketFactory.getSupportedCipherSuites());
    }

    // Drops every entry that mentions SSL
    private String[] getCipherSuites(String[] paramArrayOfString) {
        // The array is copied into an ArrayList because the fixed-size list from Arrays.asList
        // does not allow removal through its iterator.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(paramArrayOfString));
        Iterator<String> iterator = arrayList.iterator();
        // The loop ends only through the return once the iterator is exhausted, and entries are
        // removed through the iterator so iteration can continue safely.
        while (true) {
            if (iterator.hasNext()) {
                String str = iterator.next();
                // The match is a substring test, so a suite such as SSL_RSA_WITH_3DES_EDE_CBC_SHA
                // is dropped, while TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 is kept.
                if (str.contains("SSL")) {
                    iterator.remove();
                }
                continue;
            }
            // The survivors keep their original order, so the delegate's preference order is
            // preserved.
            return arrayList.toArray(new String[arrayList.size()]);
        }
    }

    private String[] getEnabledProtocols(SSLSocket paramSSLSocket) {
        // The protocol filter uses the same loop as getCipherSuites; names such as SSLv2Hello and
        // SSLv3 contain "SSL" and are removed, while TLSv1 and newer remain.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(paramSSLSocket.getSupportedProtocols()));
        Iterator<String> iterator = arrayList.iterator();
        while (true) {
            if (iterator.hasNext()) {
                String str = iterator.next();
                if (str.contains("SSL")) {
                    iterator.remove();
                }
                continue;
            }
            return arrayList.toArray(new String[arrayList.size()]);
        }
    }
}
