/*
 * Runs short XML-like strings through HtmlParser and compares each listener event, recorded as one
 * string, with an expected list. The parser reports the document start, tags with prefix and
 * attributes, comments, text that comes before a tag, tag ends and a final close. Entities are
 * decoded in attribute values and in text, while unknown ones stay as written.
 */
package com.quaviza.html.parser;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class HtmlParserTest {

  /** Records each event as one line; attribute maps are copied because the parser reuses them. */
  private static class Recorder implements HtmlListener {
    /**
     * Events in arrival order, so the asserts check order as well as content.
     */
    final List<String> events = new ArrayList<>();

    public void startTag(String tagName, Map attributes, String namespace) {
      // An unprefixed tag prints as ":name", so the parser passes an empty namespace there, not
      // null.
      events.add("start " + namespace + ":" + tagName + " " + attributes);
    }
    public void text(String text) { events.add("text " + text); }
    public void precedingText(String text) { events.add("pre " + text); }
    public void startDocument() { events.add("startDocument"); }
    public void endTag(String tagName, String namespace) { events.add("end " + namespace + ":" + tagName); }
    public void close() { events.add("close"); }
    public void comment(String text) { events.add("comment " + text); }
  }

  @Test
  public void tokenizesXmlPartIntoListenerEvents() {
    Recorder recorder = new Recorder();
    // addListener returns the parser, which allows the chained parse call.
    HtmlParser parser = new HtmlParser(false, StandardCharsets.UTF_8).addListener(recorder);
    parser.parse(new StringReader("<?xml version=\"1.0\"?>\n"
        + "<x:root a=\"1 &amp; 2\" b='&#65;' c=u&#x42;v><!-- a-b --><row r=3 /><c/>"
        + "<!DOCTYPE z>t&lt;x&foo;</x:root>"));

    List<String> expected = new ArrayList<>();
    expected.add("startDocument");
    // The declaration becomes a tag named ?xml whose single attribute key is the raw text with an
    // empty value, and it is ended at once.
    expected.add("start :?xml {version=\"1.0\"=}");
    expected.add("end :?xml");
    // The newline between the declaration and the root arrives as preceding text.
    expected.add("pre \n");
    expected.add("start x:root {a=1 & 2, b=A, c=uBv}");
    expected.add("comment  a-b ");
    // The unquoted value r=3 is accepted, and a self-closing tag yields a start and an end.
    expected.add("start :row {r=3}");
    expected.add("end :row");
    expected.add("start :c {}");
    expected.add("end :c");
    // DOCTYPE yields no event; &lt; is decoded while the unknown &foo; is kept literally.
    expected.add("pre t<x&foo;");
    expected.add("end x:root");
    expected.add("close");
    assertEquals(expected, recorder.events);
  }

  @Test
  public void attributeKeepsItsNameAcrossWhitespaceBeforeEquals() {
    Recorder recorder = new Recorder();
    new HtmlParser(false, StandardCharsets.UTF_8).addListener(recorder)
        .parse(new StringReader("<Relationship Id = \"rId1\" Target=\"a.xml\"/>"));
    // Index 1 is the event after startDocument. Spaces around = must not split the attribute name
    // from its value.
    assertEquals("start :Relationship {Id=rId1, Target=a.xml}", recorder.events.get(1));
  }

  @Test
  public void ampersandWithoutSemicolonKeepsTheCharThatEndsIt() {
    Recorder recorder = new Recorder();
    new HtmlParser(false, StandardCharsets.UTF_8).addListener(recorder)
        .parse(new StringReader("<r a=\"x&y\" b='1'>P&G<c/></r>"));
    // "&y" has no semicolon, so it stays literal, and the quote that ends the value is not
    // swallowed.
    assertEquals("[startDocument, start :r {a=x&y, b=1}, pre P&G, start :c {}, end :c, end :r, close]",
        recorder.events.toString());
  }
}
