/*
 * Holds one instance of each ParserState, all bound to the same HtmlParser, and moves the parser
 * between them. Every enter method calls switchTo, which remembers the state being left as
 * previousState and installs the new one in the parser. restoreState swaps the two back.
 * EntityState relies on that memory to resume the state that met the '&'. SelfClosingTagState
 * reads it to learn how it was entered.
 */
package com.quaviza.html.parser;

import com.quaviza.html.parser.state.AttributeState;
import com.quaviza.html.parser.state.AttributeValueStartState;
import com.quaviza.html.parser.state.BogusCommentState;
import com.quaviza.html.parser.state.CdataState;
import com.quaviza.html.parser.state.ClosingTagState;
import com.quaviza.html.parser.state.CommentStartState;
import com.quaviza.html.parser.state.CommentState;
import com.quaviza.html.parser.state.ContentState;
import com.quaviza.html.parser.state.DataState;
import com.quaviza.html.parser.state.DoubleQuotedValueState;
import com.quaviza.html.parser.state.EntityState;
import com.quaviza.html.parser.state.ProcessingInstructionState;
import com.quaviza.html.parser.state.SelfClosingTagState;
import com.quaviza.html.parser.state.SingleQuotedValueState;
import com.quaviza.html.parser.state.StyleCommentStartState;
import com.quaviza.html.parser.state.StyleCommentState;
import com.quaviza.html.parser.state.TagNameState;
import com.quaviza.html.parser.state.TagOpenState;
import com.quaviza.html.parser.state.UnquotedValueState;
import com.quaviza.html.parser.state.WhitespaceCollapsingState;

@SuppressWarnings("unchecked")
public class StateMachine {

  private final HtmlParser parser;

  /**
   * Each state is built once per machine and reused across tags and parses, so a field a state
   * keeps, such as ProcessingInstructionState's name, carries over.
   */
  private final ParserState dataState;
  private final ParserState tagOpenState;
  private final ParserState attributeState;
  private final ParserState contentState;
  private final ParserState attributeValueStartState;
  private final ParserState singleQuotedValueState;
  private final ParserState doubleQuotedValueState;
  private final ParserState selfClosingTagState;
  private final ParserState entityState;
  private final ParserState tagNameState;
  private final ParserState commentStartState;
  private final ParserState commentState;
  private final ParserState cdataState;
  private final ParserState bogusCommentState;
  private final ParserState closingTagState;
  private final ParserState unquotedValueState;
  private final ParserState processingInstructionState;
  /**
   * One level of history: the state left by the latest switchTo, or, after restoreState, the state
   * just left.
   */
  private ParserState previousState;
  private ParserState currentState;
  private ParserState styleCommentStartState;
  private ParserState styleCommentState;

  /**
   * cleanWhitespace only selects which content state is built; all other states are the same
   * either way.
   */
  public StateMachine(HtmlParser parser, boolean cleanWhitespace) {
    this.parser = parser;

    dataState = new DataState(parser);
    tagOpenState = new TagOpenState(parser);
    attributeState = new AttributeState(parser);
    contentState = cleanWhitespace ? new WhitespaceCollapsingState(parser) : new ContentState(parser);

    attributeValueStartState = new AttributeValueStartState(parser);
    singleQuotedValueState = new SingleQuotedValueState(parser);
    doubleQuotedValueState = new DoubleQuotedValueState(parser);
    selfClosingTagState = new SelfClosingTagState(parser);
    entityState = new EntityState(parser);
    tagNameState = new TagNameState(parser);
    commentStartState = new CommentStartState(parser);
    commentState = new CommentState(parser);
    cdataState = new CdataState(parser);
    bogusCommentState = new BogusCommentState(parser);
    closingTagState = new ClosingTagState(parser);
    unquotedValueState = new UnquotedValueState(parser);
    processingInstructionState = new ProcessingInstructionState(parser);

    this.styleCommentStartState = new StyleCommentStartState(parser);
    this.styleCommentState = new StyleCommentState(parser);
  }

  public HtmlParser switchTo(ParserState state) {
    previousState = currentState;
    currentState = state;
    // Setting the parser's state is what routes the next char; the two fields here only track
    // history.
    parser.setState(state);
    return parser;
  }

  /**
   * Swaps rather than pops. After ContentState enters an entity, restoreState leaves current =
   * content and previous = entity, so a second call would return to the entity state.
   */
  public HtmlParser restoreState() {
    parser.setState(previousState);
    ParserState temp = currentState;
    currentState = previousState;
    previousState = temp;
    return parser;
  }

  /**
   * Used at construction, by ClosingTagState after '>', and by HtmlParser.reset.
   */
  public HtmlParser enterData() {
    return switchTo(dataState);
  }

  public HtmlParser enterTagOpen() {
    return switchTo(tagOpenState);
  }

  public HtmlParser enterAttribute() {
    return switchTo(attributeState);
  }

  /**
   * Goes to whichever content state the constructor built.
   */
  public HtmlParser enterContent() {
    return switchTo(contentState);
  }

  public HtmlParser enterAttributeValue() {
    return switchTo(attributeValueStartState);
  }

  public HtmlParser enterSingleQuotedValue() {
    return switchTo(singleQuotedValueState);
  }

  public HtmlParser enterDoubleQuotedValue() {
    return switchTo(doubleQuotedValueState);
  }

  public HtmlParser enterProcessingInstruction() {
    return switchTo(processingInstructionState);
  }

  /**
   * SelfClosingTagState reads previousState, so the state calling this decides how chars before
   * '>' are treated.
   */
  public HtmlParser enterSelfClosingTag() {
    return switchTo(selfClosingTagState);
  }

  /**
   * EntityState returns through previousState, so nothing may switch states between this call and
   * its restoreState.
   */
  public HtmlParser enterEntity() {
    return switchTo(entityState);
  }

  public HtmlParser enterTagName() {
    return switchTo(tagNameState);
  }

  public HtmlParser enterCommentStart() {
    return switchTo(commentStartState);
  }

  public HtmlParser enterComment() {
    return switchTo(commentState);
  }

  public HtmlParser enterCdata() {
    return switchTo(cdataState);
  }

  public HtmlParser enterBogusComment() {
    return switchTo(bogusCommentState);
  }

  public HtmlParser enterClosingTag() {
    return switchTo(closingTagState);
  }

  public HtmlParser enterUnquotedValue() {
    return switchTo(unquotedValueState);
  }

  /**
   * Enters styleCommentStartState and returns parser.
   */
  public HtmlParser enterStyleCommentStart() {
    return switchTo(this.styleCommentStartState);
  }

  /**
   * Enters styleCommentState and returns parser.
   */
  public HtmlParser enterStyleComment() {
    return switchTo(this.styleCommentState);
  }

  /**
   * Answers with previous state.
   */
  public ParserState getPreviousState(){
    return previousState;
  }

}
