/*
 * Stand-in for sferyx.administration.editors.extensions.BrowsableComponent, part of a commercial
 * HTML editor component that no registry serves: the program's own code, written from its calls.
 * A component that lets the user choose a resource (an image) for the editor to insert.
 */
package sferyx.administration.editors.extensions;

public interface BrowsableComponent {

    /** Lets the user choose; blocks until done. */
    void show();

    /** The address chosen, to be written in the document. */
    String getResultingURL();

    boolean isActionCancelled();
}
