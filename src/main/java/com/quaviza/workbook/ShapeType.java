package com.quaviza.workbook;

/**
 * Kind of content held by a drawing object.
 */

enum ShapeType {

    /**
     * PIC comes only from VML images; SHAPE covers sp, grpSp, cxnSp and pic anchors; GRAPHIC marks
     * a loaded chart.
     */
    NONE, PIC, SHAPE, GRAPHIC;
    
}
