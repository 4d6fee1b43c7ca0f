package testing

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** An HTTPS server on 127.0.0.1 under a certificate made with keytool, which this JVM trusts (not yet started). */
object TrustedHttpsServer {
    fun create(): HttpsServer {
        val dir = Files.createTempDirectory("https").toFile()
        fun keytool(vararg args: String) =
            ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, *args, "-storepass", "secret").inheritIO().start().waitFor()
        keytool("-genkeypair", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", "$dir/keys.p12")
        keytool("-exportcert", "-alias", "s", "-keystore", "$dir/keys.p12", "-file", "$dir/s.cer")
        keytool("-importcert", "-noprompt", "-alias", "s", "-file", "$dir/s.cer", "-keystore", "$dir/trust.p12")
        System.setProperty("javax.net.ssl.trustStore", "$dir/trust.p12")
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        val keys = KeyStore.getInstance("PKCS12").apply { load(FileInputStream("$dir/keys.p12"), "secret".toCharArray()) }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }
        return HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) })
        }
    }
}
