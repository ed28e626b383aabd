package app.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.galridor.marathi.Activity.CustomWebBrowser;

/**
 * Touch hook for the browser page; it only reacts to the action menu and never consumes the event.
 */
public class WebBrowserTouchListener implements View.OnTouchListener{

    public final CustomWebBrowser browser;

    public WebBrowserTouchListener(CustomWebBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the page closes the menu if it is open.
        if( browser.fabMenu.isExpanded()){
            browser.fabMenu.collapse();
        }
        // Returning false leaves the touch to the page, so scrolling and links still work.
        return false;
    }
}
