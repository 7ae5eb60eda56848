/*
 * Holds one x and y position for a radar grid or series vertex.
 */
package com.quaviza.chart2;

class RadarVertex {
    float x = 0.0f;
    float y = 0.0f;
    final RadarChart owner;

    RadarVertex(RadarChart parent) {
        this.owner = parent;
    }
}
