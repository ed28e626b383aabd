// Stand-in for MaterialFancyButton (com.rilixtech:materialfancybutton): not served by any registry
// here; only the members this app calls.
package com.rilixtech.materialfancybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button with its text as given (no forced capitals); otherwise a plain Button. */
public class MaterialFancyButton extends Button {

    public MaterialFancyButton(Context context) {
        super(context);
        setAllCaps(false);
    }

    public MaterialFancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }
}
