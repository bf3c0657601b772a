package Appli;

import java.awt.Window;

/** Fin du programme, une fois la fenêtre principale fermée (ou jamais ouverte). */
public class AppliClient {

    public static void finFermerAppli() {
        for (Window fenetre : Window.getWindows())
            fenetre.dispose();
        System.exit(0);
    }
}
