package testing

import com.sun.net.httpserver.HttpsConfigurator
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** An HTTPS server on 127.0.0.1 under a certificate made with keytool, which this JVM trusts (not yet started). */
object TrustedHttpsServer {
    fun create(): HttpsServer {
        val dir = Files.createTempDirectory("https").toFile()
        // Every keytool run gets the same store password and is waited for, so each step finds the
        // file the one before it wrote.
        fun keytool(vararg args: String) =
            ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, *args, "-storepass", "secret").inheritIO().start().waitFor()
        keytool("-genkeypair", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", "$dir/keys.p12")
        keytool("-exportcert", "-alias", "s", "-keystore", "$dir/keys.p12", "-file", "$dir/s.cer")
        keytool("-importcert", "-noprompt", "-alias", "s", "-file", "$dir/s.cer", "-keystore", "$dir/trust.p12")
        // The default trust manager reads these properties when the JVM's default TLS context is
        // first built, so they must be set before that.
        System.setProperty("javax.net.ssl.trustStore", "$dir/trust.p12")
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        val keys = KeyStore.getInstance("PKCS12").apply { load(FileInputStream("$dir/keys.p12"), "secret".toCharArray()) }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }
        return HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // With null trust managers and null randomness the JDK defaults apply; the key
            // managers present the generated key.
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) })
        }
    }

    /** The app's server, started: each request (its path and query) answered by [answer], several at a time; ApiConfig's app domains and the HTTP base URL point at it. */
    fun app(answer: (String) -> String): HttpsServer = create().apply {
        // The executor must be set before start; without it requests are handled on the server's
        // single thread.
        executor = Executors.newCachedThreadPool()
        createContext("/") { exchange ->
            val body = answer("${exchange.requestURI.path}?${exchange.requestURI.query}").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
        // The port is the one the system picked for port 0, known only once the server is bound.
        val host = "127.0.0.1:${address.port}"
        listOf("appProduct", "appTest").forEach { ApiConfig.getInstance().set(it, host) }
        System.setProperty("fennero.http.baseUrl", "https://$host/")
    }
}
