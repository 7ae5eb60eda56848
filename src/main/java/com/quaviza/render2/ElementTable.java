/*
 * Stores Element2 objects by index in an array sized to twice the requested count plus 256, so an
 * index outside it throws ArrayIndexOutOfBoundsException.
 */
package com.quaviza.render2;

import com.quaviza.render.text.Element2;

public class ElementTable 
{
    private Element2[] elements;
    
    public ElementTable(int tbsize)
    {
        elements=new Element2[(tbsize*2)+256];
    }
    
    public Element2 getElement(int index)
    {
        return elements[index];
    }
    
    public void setElement(int index, Element2 obj)
    {
        elements[index]=obj;
    }
}
