package com.quaviza.html.parser.state;

import com.quaviza.html.parser.HtmlParser;
import com.quaviza.html.parser.ParserState;
import com.quaviza.html.parser.TagType;

import java.util.ArrayList;
import java.util.List;

public class WhitespaceCollapsingState implements ParserState {

    /**
     * Matched case-sensitively, while block tag names are lower-cased first.
     */
    private final List preformattedTags = new ArrayList(1);
    private final List blockTags = new ArrayList(9);

    private final HtmlParser parser;

    public WhitespaceCollapsingState(HtmlParser parser) {
        this.parser = parser;
        preformattedTags.add("pre");
        blockTags.add("p");
        blockTags.add("div");
        blockTags.add("h1");
        blockTags.add("h2");
        blockTags.add("h3");
        blockTags.add("h4");
        blockTags.add("h5");
        blockTags.add("h6");
        blockTags.add("td");
        blockTags.add("th");
        blockTags.add("ul");
        blockTags.add("ol");
        blockTags.add("li");
        blockTags.add("dd");
        blockTags.add("dt");
        blockTags.add("hr");
        blockTags.add("br");
    }

    public void consume(final char c) {
        if (c == '<') {
            if (parser.getBufferLength() > 0) {
                parser.setPendingText(parser.getBufferedText());
            }
            parser.flush();
            parser.getStateMachine().enterTagOpen();
            return;
        }

        if (c == '&') {
            parser.getStateMachine().enterEntity();
            return;
        }

        if ("style".equals(parser.getTagName()) && c == '*' && '/' == parser.getContext().getLastChar() && parser.getContext().getTextBuffer().length() > 0) {
            parser.getStateMachine().enterStyleCommentStart();
            // Removes that '/'; any text left before it is saved as the opener that
            // StyleCommentState puts back.
            parser.getContext().getTextBuffer().deleteCharAt(parser.getContext().getTextBuffer().lastIndexOf("/"));

            if (parser.getBufferLength() > 0) {
                parser.getContext().setStyleCommentOpener(parser.getBufferedText());
            }

            parser.flush();
            return;
        }

        String tagName = parser.getTagName();
        TagType type = parser.getTagType();
        if (preformattedTags.contains(tagName) && TagType.OPEN == type) {
            parser.appendChar(c);
            return;
        }

        // After a block tag the next character counts as following whitespace
        if (parser.getContext().getLastTagName().length() != 0) {
            if (blockTags.contains(parser.getContext().getLastTagName().toLowerCase())) {
                parser.getContext().setLastChar(' ');
            }
            parser.getContext().setLastTagName("");
        }

        boolean lastWasSpace = Character.isWhitespace(parser.getContext().getLastChar());
        boolean nextIsNotSpace = !Character.isWhitespace(c);

        // A whitespace char is added as ' ' only when the last char was not whitespace; other
        // chars are always added. Example: 'a', a space, a newline and 'b' become 'a b'.
        if (!lastWasSpace || (lastWasSpace && (nextIsNotSpace))) {
            if (!nextIsNotSpace) {
                parser.appendChar(' ');
            } else {
                parser.appendChar(c);
            }
        }
        parser.getContext().setLastChar(c);
    }

}
