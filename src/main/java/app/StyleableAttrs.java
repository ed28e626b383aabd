package app;

/**
 * Attribute sets read by the app's own views.
 */
public class StyleableAttrs {
    /** SearchableSpinner's attributes; index 0 is hintText, the prompt shown before a pick. */
    public static final int[] SearchableSpinner = com.galridor.marathi.R.styleable.SearchableSpinner;
}
