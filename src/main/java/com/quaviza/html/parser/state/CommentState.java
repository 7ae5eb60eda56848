package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class CommentState implements ParserState {

    private final HtmlParser parser;

    public CommentState(HtmlParser parser) {
        this.parser = parser;
    }

    /**
     * Entered after the first '-'. Each further '-' is held, and '>' ends the comment only when
     * exactly two are held. Anything else puts the held dashes and the char back into the text and
     * hands over to CommentStartState.
     */
    public void consume(final char c) {
        if(c == '-') {
            parser.getContext().getDelimiterBuffer().append('-');
            return;
        }

        if(c == '>' && parser.getContext().getDelimiterBuffer().length() == 2) {
            parser.getContext().getDelimiterBuffer().setLength(0);
            parser.emitComment();
            parser.flush();
            parser.getStateMachine().enterContent();
            return;
        }

        parser.appendText(parser.getContext().getDelimiterBuffer().toString());
        parser.getContext().getDelimiterBuffer().setLength(0);
        parser.appendChar(c);
        parser.getStateMachine().enterCommentStart();
    }
}
