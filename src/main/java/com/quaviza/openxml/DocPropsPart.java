/*
 * Writes the docProps folder under the output directory, creating it first because the core and
 * extended parts open their files without making directories.
 */
package com.quaviza.openxml;

import java.io.File;

public class DocPropsPart extends OutputPart{

    private CorePropsPart coreProps = new CorePropsPart();
    private ExtendedPropsPart extendedProps = new ExtendedPropsPart();

    @Override
	public void write(String output) {
			String docPropsDir=output+File.separator+"docProps";
			(new File(docPropsDir)).mkdirs();//确保目录存在
			coreProps.write(docPropsDir);
			extendedProps.write(docPropsDir);
	}

}
