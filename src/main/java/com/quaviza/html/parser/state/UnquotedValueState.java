package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class UnquotedValueState implements ParserState {

  private final HtmlParser parser;

  public UnquotedValueState(HtmlParser parser) {
    this.parser = parser;
  }


  /**
   * The value ends at whitespace or at the '>' that also ends the tag. '&' switches to
   * EntityState, which returns here after writing its result into the same text buffer.
   */
  public void consume(final char c) {
    if(Character.isWhitespace(c)) {
      parser.getContext().addAttribute(parser.getCurrentText());
      parser.flush();
      parser.getStateMachine().enterAttribute();
      return;
    }

    if(c == '>') {
      parser.getContext().addAttribute(parser.getCurrentText());
      parser.flush();
      parser.emitStartTag();
      parser.getStateMachine().enterContent();
      return;
    }

    if(c == '&') {
      parser.getStateMachine().enterEntity();
      return;
    }

    parser.appendChar(c);
  }

}
