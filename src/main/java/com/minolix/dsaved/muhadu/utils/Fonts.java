/*
 * Loads four typefaces from app assets through a static cache, so each file is read once per
 * process and shared by every Fonts instance. Instances then apply them to text views and buttons,
 * or use reflection to write one into a static Typeface field so it replaces a built-in default.
 */
package com.minolix.dsaved.muhadu.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Hashtable;

public class Fonts {

    /**
     * Hashtable methods are synchronized, so instances built on different threads can share the
     * cache; entries live until the process ends.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    private Context _context;
    private Typeface FontOtf,  robotoLight, robotoBold, robotoThin;

    public Fonts(Context context) {
        _context = context;
        FontOtf = Fonts.get("fonts/font.otf", context);
        robotoLight = Fonts.get("fonts/Roboto-Light.ttf", context);
        robotoBold = Fonts.get("fonts/Roboto-Bold.ttf", context);
        robotoThin = Fonts.get("fonts/Roboto-Thin.ttf", context);
    }

    /**
     * A failed load returns null and is not cached, so the next call tries the asset again; the
     * constructor then stores that null and the setters apply it.
     */
    private static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }

    public void setFontOtf(TextView view) {
        view.setTypeface(FontOtf);
    }

    public void setFontRobotoBold(TextView view) {
        view.setTypeface(robotoBold);
    }

    public void setFontRobotoLight(TextView view) {
        view.setTypeface(robotoLight);
    }

    public void setFontRobotoThin(TextView view) {
        view.setTypeface(robotoThin);
    }

    public void setFontOtf(Button view){
        view.setTypeface(FontOtf);
    }
    public void setFontRobotoBold(Button view){
        view.setTypeface(robotoBold);
    }
    public void setFontRobotoLight(Button view){
        view.setTypeface(robotoLight);
    }

    public void setFontRobotoThin(Button view){
        view.setTypeface(robotoThin);
    }


    /**
     * Replaces the static Typeface field named by defaultFont with FontOtf; set(null, …) works
     * because the field is static. An unknown field name is only logged.
     */
    public void overrideFont(String defaultFont){
        try {
            Log.e("Fonts -->","changing system fonts from -> "+ defaultFont);
            Field defaultFontField = Typeface.class.getDeclaredField(defaultFont);
            defaultFontField.setAccessible(true);
            defaultFontField.set(null, FontOtf);
        } catch (Exception ex) {
            Log.e("Fonts -->",ex.getMessage());
        }
    }

    /**
     * fontFace 1 to 4 picks FontOtf, robotoLight, robotoBold or robotoThin; any other value leaves
     * typeface null, and that null is written into the field.
     */
    public void overrideFont(String defaultFont,int fontFace) {
        Log.e("Fonts -->","starting system fonts ");
        Typeface typeface = null;
        if(fontFace==1){
            typeface = FontOtf;
        }
        if(fontFace==2){
            typeface = robotoLight;
        }
        if(fontFace==3){
            typeface = robotoBold;
        }
        if(fontFace==4){
            typeface = robotoThin;
        }
        try {
            Log.e("Fonts -->","setting system font to -> "+ typeface);
            Field defaultFontField = Typeface.class.getDeclaredField(defaultFont);
            defaultFontField.setAccessible(true);
            defaultFontField.set(null, typeface);
        } catch (Exception ex) {
            Log.e("Fonts -->",ex.getMessage());
        }
    }
}
