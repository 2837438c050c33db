/*
 * Keeps two fixed colour lists as shared static instances. getColor draws a colour uniformly at
 * random, and nextColor walks the list in order, wrapping after the last entry.
 */
package com.bralanor.billingapp.drawabletext;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Hands out colours from a fixed palette: getColor() a random one, nextColor() the palette in
 * turn.
 */
public class ColorGenerator {

    /**
     * Bright tile colours for letter avatars.
     */
    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));

    /**
     * Darker colours, readable as text on white.
     */
    public static final ColorGenerator DEFAULT_PALETTE = new ColorGenerator(Arrays.asList(
            0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF4527A0, 0xFF283593, 0xFF1565C0,
            0xFF00838F, 0xFF00695C, 0xFF2E7D32, 0xFF558B2F, 0xFFEF6C00, 0xFFD84315,
            0xFF4E342E, 0xFF37474F));

    private final List<Integer> colors;
    private final Random random = new Random();
    /**
     * Index of the colour nextColor returns next. It is shared by every caller of the same
     * instance; DEFAULT has 17 colours, so it returns to 0 after the 17th call.
     */
    private int next;

    /**
     * Private, so DEFAULT and DEFAULT_PALETTE are the only instances.
     */
    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor() {
        return colors.get(random.nextInt(colors.size()));
    }

    public int nextColor() {
        int color = colors.get(next);
        next = (next + 1) % colors.size();
        return color;
    }
}
