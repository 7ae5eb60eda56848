/*
 * Collects a CDATA body and, at ']]>', hands the section, rebuilt with its markers, to HtmlParser
 * as pending text, so listeners get it through precedingText.
 */
package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class CdataState implements ParserState {

    private final HtmlParser parser;

    public CdataState(HtmlParser parser) {
        this.parser = parser;
    }

    public void consume(final char c) {
        // A '>' after fewer than two held ']' falls through and is kept as text.
        if(c == '>' && "]]".equals(parser.getContext().getDelimiterBuffer().toString())) {
            parser.getContext().getDelimiterBuffer().setLength(0);

            parser.setPendingText("<![CDATA[" + parser.getCurrentText() + "]]>");
            parser.flush();

            parser.getStateMachine().enterContent();
            return;
        }

        if(c == ']') {
            // A third ']' keeps two held and moves one to the text, so ']]]>' ends with one ']' in
            // the body.
            if(parser.getContext().getDelimiterBuffer().length() == 2) {
                parser.appendChar(']');
                return;
            }
            parser.getContext().getDelimiterBuffer().append(c);
            return;
        }

        for(int i = 0; i < parser.getContext().getDelimiterBuffer().length(); i++) {
            parser.appendChar(parser.getContext().getDelimiterBuffer().charAt(i));
        }
        parser.appendChar(c);
        parser.getContext().getDelimiterBuffer().setLength(0);
    }
}
