/*
 * Decides whether held '*' chars end a style comment.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class StyleCommentState implements ParserState {

  private final HtmlParser parser;

  public StyleCommentState(HtmlParser parser) {
    this.parser = parser;
  }

  public void consume(final char c) {
    if(c == '*') {
      parser.getContext().getDelimiterBuffer().append(c);
      return;
    }

    if(c == '/') {
      parser.getContext().getDelimiterBuffer().setLength(0);
      parser.emitComment();
      parser.flush();

      parser.appendText(parser.getContext().getStyleCommentOpener());
      parser.getStateMachine().enterContent();
      return;
    }

    parser.getContext().getDelimiterBuffer().append(c);
    parser.appendText(parser.getContext().getDelimiterBuffer().toString());
    parser.getContext().getDelimiterBuffer().setLength(0);

    parser.getStateMachine().enterStyleCommentStart();
  }
}
