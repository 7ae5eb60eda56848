/*
 * Reads a processing instruction, copying every char into the raw tag buffer. Text before the
 * first whitespace or '?' becomes the tag name. Later whitespace-separated runs become attributes
 * with empty values, '=' and quotes included. A '?' hands over to SelfClosingTagState.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;

/**
 * Parses a processing instruction such as <?name attribute="value"?>
 */
public class ProcessingInstructionState extends AttributeState {

  /**
   * Kept between instructions because the state instance is reused; it is reset to null only by a
   * '?' after the name.
   */
  protected String name = null;

  public ProcessingInstructionState(HtmlParser parser) {
    super(parser);
  }


  @Override
  public void consume(final char c) {
    String text = this.parser.getCurrentText();

    this.parser.getContext().getTagBuffer().append(c);

    if (name == null && (Character.isWhitespace(c) || c == '?')) {
      if (Character.isWhitespace(c)){
        name = text;
        this.parser.getContext().setTagName(name);
        this.parser.flush();
      } else if (c == '?') {
        this.parser.getContext().setTagName(text);
        this.parser.flush();
        parser.getStateMachine().enterSelfClosingTag();
      }
      return;
    }

    if (Character.isWhitespace(c)) {
      finishAttribute();
      this.parser.flush();
      return;
    }

    if (c == '?') {
      name = null;
      finishAttribute();
      this.parser.flush();
      parser.getStateMachine().enterSelfClosingTag();
      return;
    }

    this.parser.appendChar(c);
  }
}
