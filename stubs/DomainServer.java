/*
 * Stand-in for the app's domain server: HTTPS with the self-signed localhost key in stubs/localhost.p12.
 * GET /test answers the test body ("ok" unless given) with the update headers when given;
 * GET /grpc/v1/Appdomain?name=N answers DIR/N.json, 404 when there is none.
 * Usage: java stubs/DomainServer.java PORT DIR [TEST_BODY [UPDATE_MESSAGE UPDATE_URL]]
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DomainServer {
    public static String testBody = "ok";
    public static String updateMessage;
    public static String updateUrl;

    public static void main(String[] args) throws Exception {
        if (args.length > 2) {
            testBody = args[2];
        }
        if (args.length > 4) {
            updateMessage = args[3];
            updateUrl = args[4];
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/localhost.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        ServerSocket server = ssl.getServerSocketFactory().createServerSocket(Integer.parseInt(args[0]));
        while (true) {
            try (Socket socket = server.accept()) {
                serve(socket, new File(args[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void serve(Socket socket, File dir) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String path = in.readLine().split(" ")[1];
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // request headers are not used
        }
        String status = "200 OK";
        String headers = "";
        String body;
        File json = new File(dir, path.replace("/grpc/v1/Appdomain?name=", "") + ".json");
        if (path.equals("/test")) {
            body = testBody;
            if (updateMessage != null) {
                headers = "updatemessage: " + updateMessage + "\r\nupdateurl: " + updateUrl + "\r\n";
            }
        } else if (path.startsWith("/grpc/v1/Appdomain?name=") && json.isFile()) {
            body = Files.readString(json.toPath());
        } else {
            status = "404 Not Found";
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
