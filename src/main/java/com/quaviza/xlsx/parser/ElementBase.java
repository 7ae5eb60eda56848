/*
 * Abstract base type with no members or behaviour of its own.
 */
package com.quaviza.xlsx.parser;

public abstract class ElementBase {
}
