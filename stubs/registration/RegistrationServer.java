/* Stand-in for the vendor's registration server (outside, not to be had): takes the posted
 * registration lines and always refuses, answering "failed" gzip-compressed as the client reads it.
 * Start: java -cp target/classes registration.RegistrationServer [port]; the program finds it
 * through the setting -Dregistration.url=http://localhost:PORT/reg.php */
package registration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RegistrationServer implements HttpHandler {
    private final HttpServer server;

    public RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() >= 0) {
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = new GZIPOutputStream(exchange.getResponseBody());
        out.write("failed\n".getBytes("ISO-8859-1"));
        out.close();
    }

    public static void main(String[] args) throws IOException {
        RegistrationServer server = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("registration server on port " + server.getPort());
    }
}
