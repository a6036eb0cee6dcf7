/*
 * Two shared platform typefaces, kept as constants: the default one and its bold form.
 */
package com.belnevio.boosterclean;

import android.graphics.Typeface;

/**
 * The app's typefaces. No font file ships with the app, so they are the platform's.
 */
public class AppFonts {

    public static final Typeface textFont = Typeface.DEFAULT;
    public static final Typeface countFont = Typeface.DEFAULT_BOLD;
}
