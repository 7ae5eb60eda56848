/*
 * Mutable integer width and height pair with value equality, so it is usable as a map key while
 * unchanged.
 */
package com.quaviza.render.text;

public class Size {

    public int width;
    public int height;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Height is folded in before width; for example, width 2 and height 3 give 31*(31+3)+2 =
        // 1056.
        result = prime * result + height;
        result = prime * result + width;
        return result;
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
        Size other = (Size) obj;
        if (height != other.height) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Size [width=" + width + ", height=" + height + "]";
    }
}
