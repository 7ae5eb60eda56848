package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class TagOpenState implements ParserState {
  private final HtmlParser parser;

  public TagOpenState(HtmlParser parser) {
    this.parser = parser;
  }


  /**
   * Entered after '<' with an empty text buffer. A leading '/' starts an end tag, '?' a processing
   * instruction (whose name keeps the '?') and '!' a markup declaration: "!--" starts a comment,
   * "![CDATA[" a CDATA section, anything else is skipped as a bogus comment. Otherwise the text
   * buffer collects the tag name; ':' moves the text so far into the namespace.
   */
  public void consume(final char c) {
    String text = parser.getCurrentText();

    if(text.length() == 0) {
      if(c == '/') {
        parser.getStateMachine().enterTagName();
        return;
      }
      if(c == '?') {
        parser.appendChar(c);
        parser.getStateMachine().enterProcessingInstruction();
        return;
      }
    }

    if(c == '!' && text.length() == 0 || text.startsWith("!")) {
      consumeDeclaration(c);
      return;
    }

    if(c == ':') {
      parser.getContext().setNamespace(text);
      parser.flush();
      return;
    }

    if(Character.isWhitespace(c)) {
      parser.getContext().setTagName(text);
      parser.flush();
      parser.getStateMachine().enterAttribute();
      return;
    }

    if(c == '/') {
      parser.getContext().setTagName(text);
      parser.flush();
      parser.getStateMachine().enterSelfClosingTag();
      return;
    }

    if(c == '>') {
      parser.getContext().setTagName(text);
      parser.emitStartTag();
      parser.flush();
      parser.getStateMachine().enterContent();
      return;
    }

    parser.appendChar(c);
  }

  private void consumeDeclaration(final char c) {
    if(c == '>') {
      parser.flush();
      parser.getStateMachine().enterContent();
      return;
    }

    parser.appendChar(c);
    String markup = parser.getCurrentText();
    if("!--".equals(markup)) {
      parser.flush();
      parser.getStateMachine().enterCommentStart();
    } else if("![CDATA[".equals(markup)) {
      parser.flush();
      parser.getStateMachine().enterCdata();
    } else if(!"!--".startsWith(markup) && !"![CDATA[".startsWith(markup)) {
      parser.flush();
      parser.getStateMachine().enterBogusComment();
    }
  }

}
