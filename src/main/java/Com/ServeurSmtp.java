/*
 * Sends MIME messages through one Jakarta Mail SMTP session, keeping a single transport open
 * across calls. envoie connects on first use or after a drop, counts messages on the current
 * connection and closes it once the limit is hit, so the next send reconnects; close ends the
 * connection. Both methods are synchronized, so threads share the connection one send at a time.
 */
package Com;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * Serveur SMTP d'envoi : une session Jakarta Mail (typeSecurite 0 : aucune, 1 : SSL/TLS, 2 :
 * STARTTLS) et sa connexion, rouverte tous les nbMaxEmailsParConnexion e-mails (0 : jamais).
 */
public class ServeurSmtp {

    private final Session session;
    private final String user, password;
    private final int nbMaxEmailsParConnexion;
    private Transport transport;
    private int nbEmailsConnexion = 0;

    public ServeurSmtp(String host, Integer port, String user_, String password_, String heloName, Integer typeSecurite, int nbMaxEmailsParConnexion_) {
        // An empty user counts as none: authentication is then turned off and the password
        // dropped.
        user = user_ == null || user_.isEmpty() ? null : user_;
        password = user == null ? null : password_;
        nbMaxEmailsParConnexion = nbMaxEmailsParConnexion_;
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", host);
        props.setProperty("mail.smtp.port", String.valueOf(port == null ? 25 : port));
        props.setProperty("mail.smtp.localhost", heloName);
        props.setProperty("mail.smtp.auth", String.valueOf(user != null));
        props.setProperty("mail.smtp.connectiontimeout", "30000");
        props.setProperty("mail.smtp.timeout", "60000");
        if (typeSecurite != null && typeSecurite == 1)
            props.setProperty("mail.smtp.ssl.enable", "true");
        if (typeSecurite != null && typeSecurite == 2)
            props.setProperty("mail.smtp.starttls.enable", "true");
        session = Session.getInstance(props);
    }

    public Session getSession() {
        return session;
    }

    public synchronized void envoie(MimeMessage message) throws MessagingException {
        // With a limit of 100, the 101st call finds the count at 100, closes, and reconnects with
        // the count reset; a limit of 0 skips this.
        if (transport != null && nbMaxEmailsParConnexion > 0 && nbEmailsConnexion >= nbMaxEmailsParConnexion)
            close();
        if (transport == null || !transport.isConnected()) {
            transport = session.getTransport("smtp");
            transport.connect(user, password);
            nbEmailsConnexion = 0;
        }
        message.saveChanges();
        transport.sendMessage(message, message.getAllRecipients());
        nbEmailsConnexion++;
    }

    public synchronized void close() {
        try {
            if (transport != null)
                transport.close();
        } catch (MessagingException ex) {
            syslog.LoggerAppli.log(ex);
        }
        // Cleared even when closing failed, so the next send builds a fresh transport.
        transport = null;
    }
}
