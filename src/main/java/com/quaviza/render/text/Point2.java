/*
 * Mutable float pair used for screen-space points and offsets, with equality on exact coordinates.
 */
package com.quaviza.render.text;

public class Point2 {

    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point2() {

    }



    @Override
    public int hashCode() {
        // The hash is accumulated in float and truncated at the end, so points close together can
        // collide; for example, (0, 0.1) and (0, 0.2) both hash to 961.
        final float prime = 31;
        float result = 1;
        result = prime * result + x;
        result = prime * result + y;
        return (int) result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Point2 other = (Point2) obj;
        if (x != other.x) {
            return false;
        }
        if (y != other.y) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Point [x=" + x + ", y=" + y + "]";
    }

}
