package app.models;

/**
 * One news site card of the web list. An id of -1 marks a row kept for a native ad.
 */
public class CardItem {
    public String title;
    public String image;
    public String link;
    public int id;
    /** How many times the card was opened; the list is sorted by it. */
    public int clicks;
}
