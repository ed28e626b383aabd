package app.ui.common.exit;

/**
 * One recommended app of the server's list. type "1" apps are listed on the full page, type "2"
 * ones in the exit dialog.
 */
public class RecommendedApp {
    public String name;
    public String icon;
    public String icon2;
    public String icon3;
    /** The store page opened when the app is tapped. */
    public String link;
    public String type;
}
