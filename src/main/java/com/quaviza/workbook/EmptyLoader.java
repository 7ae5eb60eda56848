/*
 * A Renderable that draws nothing and has no fill: render does no work and getFill returns null.
 */
package com.quaviza.workbook;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.render.Element;
import com.quaviza.render.Painter;
import com.quaviza.render.Renderable;

public class EmptyLoader extends Renderable
{
    @Override
    public void render(RenderCanvas canvas, Element paint)
    {
    }
    @Override
    public Painter getFill()
    {
      return null;
    }
}
