/*
 * Defines editor themes as enum constants; each constant supplies mask transition effects and
 * Android resource ids for a preview drawable and a music track. Every constant must override all
 * four abstract methods, and getName returns the label given to the constructor.
 */
package com.qualano.editor.star.themes;

import com.qualano.editor.star.Bitmapmasktouch.FinalMaskBitmap;
import com.qualano.editor.star.R;

import java.util.ArrayList;

public enum THEMES {
    Shine("Shine") {
        @Override
        public ArrayList<FinalMaskBitmap.EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> maskEffect) {
            // Shine ignores the given list and returns null, so callers of this overload must
            // handle null.
            return null;
        }

        @Override
        public ArrayList<FinalMaskBitmap.EFFECT> getTheme() {
            // A new list is built on every call, holding only CIRCLE_OUT, so a caller can change
            // it without affecting later calls.
            ArrayList<FinalMaskBitmap.EFFECT> maskEffect = new ArrayList<FinalMaskBitmap.EFFECT>();
            maskEffect.add(FinalMaskBitmap.EFFECT.CIRCLE_OUT);
            return maskEffect;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.all_animation_2;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    };

    String name = "";

    THEMES(String name) {
        this.name = name;
    }

   public  String getName(){
        return this.name;
   }
    public abstract ArrayList<FinalMaskBitmap.EFFECT> getTheme(ArrayList<FinalMaskBitmap.EFFECT> maskEffect);
    public abstract ArrayList<FinalMaskBitmap.EFFECT> getTheme();
    public abstract int getThemeDrawable();
    public abstract int getThemeMusic();
}
