/*
 * At '>' emits a start tag and a matching end tag, then enters content. Chars before '>' go to the
 * tag buffer after a processing instruction, raise XmlException when the state was entered from
 * TagOpenState, and are ignored otherwise.
 */
package com.quaviza.html.parser.state;

import com.quaviza.xml2.XmlException;
import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class SelfClosingTagState implements ParserState {
  private final HtmlParser parser;

  public SelfClosingTagState(HtmlParser parser) {
    this.parser = parser;
  }

  public void consume(final char c) throws XmlException {
    if(c == '>') {
      // emitStartTag clears the namespace, so it is saved here for the end tag.
      String namespace = this.parser.getContext().getNamespace();
      parser.emitStartTag();
      this.parser.getContext().setNamespace(namespace);
      parser.emitEndTag();
      parser.flush();
      parser.getContext().clearNamespace();
      parser.getStateMachine().enterContent();
      return;
    }

    if (this.parser.getStateMachine().getPreviousState() instanceof ProcessingInstructionState){
      this.parser.getContext().getTagBuffer().append(c);
      return;
    }

    if (this.parser.getStateMachine().getPreviousState() instanceof TagOpenState){
      throw new XmlException("SelfClosingTagState parser error");
    }
  }

}
