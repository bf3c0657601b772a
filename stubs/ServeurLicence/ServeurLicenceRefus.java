/*
 * Stand-in for the maker's licence server, which cannot be had: a plain HTTP server on this
 * machine that refuses every request (403), so that the program runs as its demo version.
 * Start: java ServeurLicence.ServeurLicenceRefus [port] (8180 by default, the port that
 * /Ressources/distrib.ini names).
 */
package ServeurLicence;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ServeurLicenceRefus {

    public static HttpServer demarre(int port) throws IOException {
        HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serveur.createContext("/", echange -> {
            echange.sendResponseHeaders(403, -1);
            echange.close();
        });
        serveur.start();
        return serveur;
    }

    public static void main(String[] args) throws IOException {
        demarre(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
        System.out.println("Serveur de licence (refus) démarré");
    }
}
