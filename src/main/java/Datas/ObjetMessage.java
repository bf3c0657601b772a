package Datas;

/** Objet (image, fond...) que cite le html d'un message ; inclureObjet pour un fichier local à joindre. */
public class ObjetMessage {

    public String nomObjet;
    public boolean inclureObjet;

    public ObjetMessage(String nomObjet_, boolean inclureObjet_) {
        nomObjet = nomObjet_;
        inclureObjet = inclureObjet_;
    }
}
