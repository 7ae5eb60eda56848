/*
 * An OutputPart that can also create a ContentTypesPart.
 */
package com.quaviza.openxml;

public abstract class PartGroup extends OutputPart {

    public PartGroup() {
        super();
    }

    abstract public ContentTypesPart createPart();
}
