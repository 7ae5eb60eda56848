/*
 * Base for anything written to an output directory, with an optional owning PartGroup.
 */
package com.quaviza.openxml;

public abstract class OutputPart {// 一个可输出的部件
    private PartGroup owner = null;

    public OutputPart() {

    }

    public void setGroup(PartGroup group) {
        this.owner = group;
    }

    public PartGroup getGroup() {
        return this.owner;
    }

    public abstract void write(String output);
}
