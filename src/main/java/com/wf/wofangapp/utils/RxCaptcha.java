/*
 * Settings chained on the builder persist for every later caller because the instance is shared,
 * so a screen that wants other values must set them each time. into() is the only place a code is
 * made. It picks the digits first, then draws each one with a random colour and height, then draws
 * random lines over them. getCode() holds the shown digits only after that call.
 */
package com.wf.wofangapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Random;

/**
 * Draws a random captcha into an image and keeps its code. build() hands out the one shared
 * builder, so getCode() on it gives the code last drawn by into().
 */
public class RxCaptcha {

    public enum TYPE {
        NUMBER
    }

    private static final String NUMBERS = "0123456789";
    private static RxCaptcha instance;

    private final Random random = new Random();
    private int backColor = Color.WHITE;
    private int codeLength = 4;
    private int fontSize = 60;
    private int lineNumber = 2;
    private int width = 200;
    private int height = 70;
    private TYPE type = TYPE.NUMBER;
    /**
     * No code exists until the first into() call.
     */
    private String code = "";

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized RxCaptcha build() {
        if (instance == null) {
            instance = new RxCaptcha();
        }
        return instance;
    }

    /** An RGB colour; the background is drawn opaque. */
    public RxCaptcha backColor(int backColor) {
        // ORing in the alpha byte forces full opacity, so 0x336699 becomes 0xff336699.
        this.backColor = 0xff000000 | backColor;
        return this;
    }

    public RxCaptcha codeLength(int codeLength) {
        this.codeLength = codeLength;
        return this;
    }

    public RxCaptcha fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public RxCaptcha lineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
        return this;
    }

    public RxCaptcha size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RxCaptcha type(TYPE type) {
        this.type = type;
        return this;
    }

    /** Makes a new code, draws it with crossing lines and shows it in the image. */
    public void into(ImageView imageView) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            // Each digit is drawn independently from 0 to 9, so repeats such as 4404 can occur,
            // and a codeLength of 0 gives no digits.
            sb.append(NUMBERS.charAt(random.nextInt(NUMBERS.length())));
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        // Splits the width into codeLength + 1 slots and places digit i at 0.6 of a slot past slot
        // i. With width 200 and 4 digits, step is 40, so x is 24, 64, 104 and 144.
        float step = (float) width / (codeLength + 1);
        for (int i = 0; i < codeLength; i++) {
            paint.setColor(randomColor());
            // Centres the text line vertically, then jitters it around that line. With height 70
            // and font size 60 the base is 65 - 9 = 56, plus 0 to 11, minus 5.83, so y falls
            // between about 50.2 and 61.2.
            float y = (height + fontSize) / 2f - fontSize * 0.15f + random.nextInt(height / 6 + 1) - height / 12f;
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), y, paint);
        }
        paint.setStrokeWidth(3);
        for (int i = 0; i < lineNumber; i++) {
            paint.setColor(randomColor());
            // nextInt needs a positive bound, so width and height must each be at least 1.
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        imageView.setImageBitmap(bitmap);
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 160, so strokes are darker than mid-grey and stand out on the
        // default white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
