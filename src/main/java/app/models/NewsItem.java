package app.models;

/**
 * One e-paper: its name, the page it opens and its cover image.
 */
public class NewsItem {
    public String title;
    public String link;
    public String image;
}
