package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;

public class StyleCommentStartState implements ParserState {

    private final HtmlParser parser;

    public StyleCommentStartState(HtmlParser parser) {
        this.parser = parser;
    }

    public void consume(final char c) {
        if (c == '*') {
            parser.getContext().getDelimiterBuffer().append(c);
            parser.getStateMachine().enterStyleComment();
        } else {
            parser.appendChar(c);
        }
    }
}
