/*
 * Single-colour JSVG paint whose colour can be swapped: paint() hands back whatever colour is
 * current, so setColor takes effect on the next call, and each instance keeps a random UUID string
 * fixed at creation.
 */
package com.mitavio.ui.util;

import com.github.weisj.jsvg.attributes.paint.SimplePaintSVGPaint;

import java.awt.Color;
import java.awt.Paint;
import java.util.UUID;

public class DynamicColorSvgPaint implements SimplePaintSVGPaint {

    private Color color;
    private final String uid = UUID.randomUUID().toString();

    public DynamicColorSvgPaint(Color color) {
        this.color = color;
    }

    public String getUid() {
        return uid;
    }


    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }


    @Override
    public Paint paint() {
        return color;
    }

}
