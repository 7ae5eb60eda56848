/*
 * Buffers text verbatim when whitespace is kept; '&' starts an entity that returns here, and '<'
 * turns the buffer into pending text.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class ContentState implements ParserState {
  private final HtmlParser parser;

  public ContentState(HtmlParser parser) {
    this.parser = parser;
  }


  public void consume(final char c) {
    if(c == '<') {
      // An empty buffer leaves any earlier pending text untouched.
      if (parser.getBufferLength() > 0) {
        parser.setPendingText(parser.getBufferedText());
      }
      parser.flush();
      parser.getStateMachine().enterTagOpen();
      return;
    }

    if(c == '&') {
      parser.getStateMachine().enterEntity();
      return;
    }

    parser.appendChar(c);
  }

}
