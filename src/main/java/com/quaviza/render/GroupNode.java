/*
 * A tree node that owns child elements and draws them in insertion order inside one saved canvas
 * state, after its own dispatch and element box. addChild links each child's parent so a
 * delegating fill can climb the tree.
 */
package com.quaviza.render;

import com.quaviza.canvas.RenderCanvas;

import java.util.ArrayList;
import java.util.List;

public class GroupNode extends Element
{
    private List children;
    public Painter fill;

    public GroupNode()
    {
        this.children = new ArrayList();
        this.fill = null;
    }

    /**
     * Returns null when there is no fill. A delegating fill is resolved by the parent when one
     * exists; otherwise the group's own fill is returned.
     */
    @Override
    public Painter findFill(Renderable descriptor)
    {
        Painter result = null;
        if (this.fill != null)
        {
            if (this.fill.delegatesFill && this.parent != null)
            {
                result = this.parent.findFill(descriptor); //delegate to parent
            }
            else
            {
                result = this.fill; //use our fill
            }
        }
        return result;
    }

    @Override
    public void draw(RenderCanvas canvas)
    {
        if (this.hidden)
            return;

        // Saving first and restoring after the try keeps the canvas state balanced even when
        // drawing a child throws.
        canvas.save();
        try
        {
            super.dispatch(canvas);
            // Draw the element box
            this.placement.draw(canvas);

            for (int index = 0; index < this.children.size(); index++)
            {
                Element element = (Element) this.children.get(index);
                element.draw(canvas);
            }
        }
        catch (Exception e)
        {
        }
        canvas.restore();
    }

    public void addChild(Element child)
    {
        if (child != null)
        {
            child.parent = this;
            this.children.add(child);
        }
    }
}
