/*
 * Empty marker interface extending Element2; it declares no members.
 */
package com.quaviza.render.text;

public interface ContentElement extends Element2 {

}
