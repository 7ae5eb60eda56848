package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;
import com.quaviza.html.util.entity.EntityTable;
import com.quaviza.xml2.XmlException;

public class EntityState implements ParserState {
  private final HtmlParser parser;

  public EntityState(HtmlParser parser) {
    this.parser = parser;
  }


  /**
   * Collects up to seven chars of '#', digits or letters after '&'. On ';' the name is looked up;
   * an unknown name, or decoding turned off, keeps the text as written, e.g. "&foo;" stays
   * "&foo;".
   */
  public void consume(final char c) throws XmlException {
    final StringBuilder entityBuffer = parser.getContext().getEntityBuffer();

    if(c == ';') {
      char entity;
      if (parser.isDecodeEntities()) {
        entity = EntityTable.lookup(entityBuffer.toString());
      } else {
        entity = 0;
      }

      // lastChar is set to the last char written, so whitespace collapsing continues from the
      // entity's result.
      if (entity == 0) {
        parser.appendChar('&').appendText(entityBuffer.toString()).appendChar(';');
        parser.getContext().setLastChar(';');
      } else {
        parser.appendText(Character.toString(entity));
        parser.getContext().setLastChar(entity);
      }

      // Returns to the state that was active when '&' arrived.
      parser.getStateMachine().restoreState();
      parser.getContext().getEntityBuffer().setLength(0);
      return;
    }

    if(c == '#' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
      if(entityBuffer.length() < 7) {
        entityBuffer.append(c);
        return;
      }
    }

    // Not an entity: emit the ampersand and what was collected so far, then return to the
    // previous state and hand it c, so a '<', a closing quote or a second '&' keeps its meaning.
    ParserState previous = parser.getStateMachine().getPreviousState();
    parser.appendChar('&').appendText(entityBuffer.toString());
    parser.getContext().setLastChar('&');
    parser.getStateMachine().restoreState();
    parser.getContext().getEntityBuffer().setLength(0);
    previous.consume(c);
  }

}
