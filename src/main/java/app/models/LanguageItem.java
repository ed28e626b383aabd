package app.models;

import java.io.Serializable;

/**
 * One category of the web list, shown by its name in the spinner and its search dialog.
 */
public class LanguageItem implements Serializable {
    public String name;
    public int id;

    /** The search dialog lists and filters items by this text. */
    @Override
    public String toString() {
        return name;
    }
}
