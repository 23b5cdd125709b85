/*
 * Keeps one shared instance, made on the first getInstance call and returned on every later call,
 * beside a fixed palette of thirteen ARGB colours.
 */
package com.qualano.editor.star;

/** Holds the palette that the text, shadow and border swatches show. */
public class loadpopup {
    public static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E};
    private static loadpopup instance;

    public static loadpopup getInstance() {
        if (instance == null) {
            instance = new loadpopup();
        }
        return instance;
    }
}
