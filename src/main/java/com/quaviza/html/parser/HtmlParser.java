/*
 * Feeds input one char at a time to the current ParserState. The states call back here to buffer
 * text in the shared ParserContext, switch states through StateMachine and emit listener events.
 * Text buffered before a tag or comment is held as pending text. It is delivered through
 * precedingText just before that start tag, end tag or comment. Listeners get startDocument before
 * the first read and close from a finally block.
 */
package com.quaviza.html.parser;

import com.quaviza.xml2.XmlException;
import com.quaviza.html.parser.io.CharBufferListener;
import com.quaviza.html.parser.io.ListeningReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public class HtmlParser {
    private final StateMachine stateMachine;

    private final List listeners;

    private final ParserContext context;
    /**
     * Changed only by StateMachine through setState; it starts as the data state because the
     * constructor calls enterData.
     */
    private ParserState state;

    /**
     * Set at a '<' by the content states or by CdataState; the next emitted tag or comment sends
     * it as precedingText and nulls it.
     */
    private String pendingText = null;
    private boolean decodeEntities = true;
    private CharBufferListener charListener;

    private Charset charset;
    private TagType tagType;

    /**
     * cleanWhitespace picks WhitespaceCollapsingState over ContentState and also makes
     * ParserContext lower-case attribute names.
     */
    public HtmlParser(boolean cleanWhitespace, Charset charset) {
        this.charset = charset;
        stateMachine = new StateMachine(this, cleanWhitespace);
        stateMachine.enterData();
        this.context = new ParserContext(cleanWhitespace);

        // Copy-on-write, so each dispatch loop walks a snapshot; a listener added or removed
        // inside a callback affects only later events.
        listeners = new CopyOnWriteArrayList();
    }

    public HtmlParser() {
        this(true, Charset.defaultCharset());
    }

    public HtmlParser addListener(HtmlListener listener) {
        listeners.add(listener);
        return this;
    }

    public HtmlParser removeListener(HtmlListener listener) {
        listeners.remove(listener);
        return this;
    }

    public void parseStream(InputStream stream) {
        parse(new BufferedReader(new InputStreamReader(stream, charset)));
    }

    public void parse(Reader reader) {
        parseInternal(reader);
    }

    private void parseInternal(Reader reader) {
        try {
            for (HtmlListener listener : (List<HtmlListener>) listeners) {
                listener.startDocument();
            }
            if (charListener != null) {
                reader = new ListeningReader(reader, charListener);
            }

            // A one-element array makes each read yield at most one char, so every char reaches
            // state.consume in input order.
            char[] chars = new char[1];
            try {
                while (-1 != reader.read(chars)) {
                    char current = chars[0];
                    state.consume(current);
                }
            } catch (XmlException e) {
                // reset runs before the finally block, so after an XmlException the listeners are
                // already removed and the close loop reaches none.
                reset();
                throw e;
            } finally {
                for (HtmlListener listener : (List<HtmlListener>) listeners) {
                    listener.close();
                }
                reader.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged, checked or not; the return type just
        // permits writing throw rethrow(...).
        throw (T) thrown;
    }

    protected void setState(ParserState state) {
        this.state = state;
    }

    public HtmlParser appendChar(char character) {
        context.getTextBuffer().append(character);
        return this;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    public void emitText() {
        for (HtmlListener listener : (List<HtmlListener>) listeners) {
            listener.text(context.getTextBuffer().toString());
        }
    }

    public void flush() {
        this.context.clearTextBuffer();
    }

    public String getBufferedText() {
        return context.getTextBuffer().toString();
    }

    public ParserContext getContext() {
        return context;
    }

    /**
     * Listeners get the context's live attribute map, which the next ParserContext.setTagName
     * clears, so a listener that keeps it must copy it.
     */
    public void emitStartTag() {
        setTagType(TagType.OPEN);
        String name = this.getContext().getTagName();
        Map attributes = this.getContext().getAttributes();
        if (name.startsWith("?")) {
            getContext().getTagBuffer().setLength(0);
        }
        // Flushed first so precedingText arrives before the tag it came before.
        flushPendingText();

        for (HtmlListener listener : (List<HtmlListener>) listeners) {
            listener.startTag(name, attributes, this.getContext().getNamespace());
        }

        // SelfClosingTagState saves the namespace before this call and restores it for the
        // matching end tag.
        this.getContext().clearNamespace();
    }

    private void flushPendingText() {
        // Null and empty pending text are skipped; nulling it afterwards makes each pending text
        // go out once.
        if (this.pendingText != null && this.pendingText.length() > 0) {
            for (HtmlListener listener : (List<HtmlListener>) listeners) {
                listener.precedingText(this.pendingText);
            }

            this.pendingText = null;
        }
    }

    public void emitEndTag() {
        setTagType(TagType.CLOSE);
        flushPendingText();

        for (HtmlListener listener : (List<HtmlListener>) listeners) {
            listener.endTag(this.getContext().getTagName(),
                    this.getContext().getNamespace());
        }
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void emitComment() {
        flushPendingText();
        for (HtmlListener listener : (List<HtmlListener>) listeners) {
            listener.comment(context.getTextBuffer().toString());
        }
    }

    public String getTagName() {
        return context.getTagName();
    }

    public TagType getTagType() {
        return this.tagType;
    }

    private void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    /**
     * Flag to indicate whether entities should be decoded or not.
     */
    public boolean isDecodeEntities() {
        return this.decodeEntities;
    }

    public String getCurrentText() {
        return this.context.getTextBuffer().toString();
    }

    public int getBufferLength() {
        return this.context.getTextBuffer() != null ? this.context.getTextBuffer().length() : 0;
    }

    public HtmlParser appendText(String text) {
        this.context.getTextBuffer().append(text);
        return this;
    }

    /**
     * Also removes every listener, so they must be added again before the next parse.
     */
    public void reset() {
        flush();
        stateMachine.enterData();
        listeners.clear();
    }
}
