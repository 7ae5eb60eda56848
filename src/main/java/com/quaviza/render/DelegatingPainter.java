/*
 * A Painter whose delegatesFill flag makes GroupNode.findFill use the parent group's fill instead.
 */
package com.quaviza.render;

public class DelegatingPainter extends Painter
{
    public DelegatingPainter()
    {
        super();
        this.delegatesFill = true;
    }
}
