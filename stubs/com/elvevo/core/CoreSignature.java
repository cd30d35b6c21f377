// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.util.ArrayList;

/**
 * A signature drawn on screen, recorded stroke by stroke.
 */
public class CoreSignature {
    private final ArrayList<ArrayList<float[]>> strokes = new ArrayList<>();
    private ArrayList<float[]> stroke;

    public void startTouch(float x, float y) {
        stroke = new ArrayList<>();
        stroke.add(new float[]{x, y});
    }

    public void moveTouch(float x, float y) {
        if (stroke != null) {
            stroke.add(new float[]{x, y});
        }
    }

    public void upTouch() {
        if (stroke != null) {
            strokes.add(stroke);
            stroke = null;
        }
    }

    /**
     * @return true when a stroke was drawn: one that moved from where it started
     */
    public boolean checkSignature() {
        for (ArrayList<float[]> points : strokes) {
            float[] start = points.get(0);
            for (float[] point : points) {
                if (point[0] != start[0] || point[1] != start[1]) {
                    return true;
                }
            }
        }
        return false;
    }
}
