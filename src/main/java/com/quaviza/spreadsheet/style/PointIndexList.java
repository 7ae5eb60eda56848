package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

import java.util.Vector;

public class PointIndexList extends BaseRecord
  {
  // Registro composto por itens de um (1) bit, representando se o ponto do indice está presente.
  // A quantidade de bits é lida do próprio registro.

  Vector indices;

  public PointIndexList()
    {
    this.indices = new Vector();
    }

  @Override
  public int getType()
    {
    return 0;
    }

  @Override
  public void read(Record record)
    {
    // Leitura dos bits.
    int quantity = record.readUnsignedShort();
    // With quantity 10, startPos is 8 - 2 = 6, so the first byte is read at n = 6 and reported as
    // index 0.
    int startPos = (8-quantity%8);
    int data = 0;
    for (int n=startPos; n<quantity+startPos; n++)
      {
      if (n%8==0 || startPos==n)
        data = record.readUnsignedByte();
      // Bits are tested from the high bit down: position n uses mask 1 << (7 - n % 8).
      if ((data&(1<<(7-(n%8))))!=0)
        indices.add(Integer.valueOf(n-startPos));
      }
    }

  }
