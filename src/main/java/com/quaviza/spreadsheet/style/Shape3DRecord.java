/*
 * Reads a 3D shape's variant and type bytes and writes them as the val of a c:shape element.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Shape3DRecord extends BaseRecord
  {
  byte shapeType; // 0 = box/cylinder, 1 = pyramid/cone, 2 = pyramidToMax/coneToMax
  byte shapeVariant; // 0 = base retangular, outros = base circular

  public Shape3DRecord()
    {
    }

  @Override
  public int getType()
    {
    return 0x105F;
    }

  @Override
  public void read(Record record)
    {
    // The variant byte comes before the type byte in the record.
    this.shapeVariant = record.readByte();
    this.shapeType = record.readByte();
    }

  @Override
  public int serialize(Document doc, Element parent)
    {
    Element tag = doc.createElement("c:shape");
    parent.appendChild(tag);
    // Variant 0 maps types 0, 1 and 2 to box, pyramid and pyramidToMax, and any other variant maps
    // them to cylinder, cone and coneToMax, so variant 1 with type 1 gives cone. A type outside 0
    // to 2 leaves c:shape with no val.
    if (this.shapeVariant==0)
      {
      switch (this.shapeType)
        {
        case 0:
          tag.setAttribute("val", "box");
          break;
        case 1:
          tag.setAttribute("val", "pyramid");
          break;
        case 2:
          tag.setAttribute("val", "pyramidToMax");
          break;
        }
      }
    else
      {
      switch (this.shapeType)
        {
        case 0:
          tag.setAttribute("val", "cylinder");
          break;
        case 1:
          tag.setAttribute("val", "cone");
          break;
        case 2:
          tag.setAttribute("val", "coneToMax");
          break;
        }
      }
    return 0;
    }

  }
