// Stand-in for FadeInTextView (believe.cht:fadeintextview): not served by any registry here; only
// the members this app calls.
package believe.cht.fadeintextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

/**
 * A TextView that shows its text letter by letter: each setText starts empty and shows one more
 * letter every letter duration (default 50 ms) on the main thread, ending with the full text.
 */
public class TextView extends android.widget.TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextLetter = this::showNextLetter;
    private long letterDuration = 50;
    private CharSequence fullText = "";
    private BufferType bufferType = BufferType.NORMAL;
    private int shown;
    private boolean internal;

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text from the layout was set while this class was not yet ready: reveal it now.
        CharSequence initial = getText();
        if (initial.length() > 0) {
            setText(initial, BufferType.NORMAL);
        }
    }

    /** How long each letter takes to appear, in milliseconds. */
    public void setLetterDuration(long ms) {
        this.letterDuration = ms;
    }

    /** Whether letters are still being revealed. */
    public boolean isAnimating() {
        return shown < fullText.length();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass constructor calls this before the fields exist; reveal steps come back
        // here through super with internal set; TextView itself re-sets its current text (e.g.
        // when its transformation changes), which must not restart the reveal.
        if (handler == null || internal || text == getText()) {
            super.setText(text, type);
            return;
        }
        handler.removeCallbacks(nextLetter);
        fullText = text == null ? "" : text;
        bufferType = type;
        shown = 0;
        showPart();
        if (fullText.length() > 0) {
            handler.postDelayed(nextLetter, letterDuration);
        }
    }

    private void showNextLetter() {
        shown++;
        showPart();
        if (shown < fullText.length()) {
            handler.postDelayed(nextLetter, letterDuration);
        }
    }

    private void showPart() {
        internal = true;
        try {
            super.setText(fullText.subSequence(0, shown), bufferType);
        } finally {
            internal = false;
        }
    }

    /** Off screen there is nothing to animate: the full text is shown at once. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAnimating()) {
            handler.removeCallbacks(nextLetter);
            shown = fullText.length();
            showPart();
        }
    }
}
