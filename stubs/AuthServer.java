// Stand-in for BlackJack's sign-in server, which can't be had here. Run it with
// `java stubs/AuthServer.java [port] [accounts file]` (defaults: 5355, stubs/accounts.txt).
// It listens on 127.0.0.1 over TLS, with a self-signed key that keytool makes in a temporary folder at
// each start, reads the one message "phone|password|serviceid" that AuthForm writes,
// answers the byte 0x01 when the message is a line of the accounts file and 0x02 otherwise,
// and closes the connection.
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.net.ssl.SSLServerSocketFactory;

public class AuthServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5355;
        String accounts = args.length > 1 ? args[1] : "stubs/accounts.txt";
        String keys = Files.createTempDirectory("authserver").resolve("key.p12").toString();
        new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keyalg", "RSA", "-alias", "auth", "-dname", "CN=127.0.0.1", "-storepass", "changeit", "-keystore", keys)
                .inheritIO().start().waitFor();
        System.setProperty("javax.net.ssl.keyStore", keys);
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        try (ServerSocket server = SSLServerSocketFactory.getDefault().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("AuthServer on 127.0.0.1:" + port + ", accounts in " + accounts);
            while (true) {
                try (Socket client = server.accept()) {
                    InputStream in = client.getInputStream();
                    byte[] buf = new byte[256];
                    int n = in.read(buf);
                    String msg = n > 0 ? new String(buf, 0, n, "UTF-8").trim() : "";
                    List<String> lines = Files.readAllLines(Paths.get(accounts));
                    boolean known = lines.contains(msg);
                    System.out.println(msg + (known ? " accepted" : " refused"));
                    client.getOutputStream().write(known ? 0x01 : 0x02);
                    client.getOutputStream().flush();
                }
            }
        }
    }
}
