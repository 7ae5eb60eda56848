/*
 * Kinds of placeholder recognised by ParsedRefToken; ptNONE means unrecognised.
 */
package com.quaviza.formula.ptg;

enum ParsedRefType {ptNONE, ptCACHE, ptUNDEFINED_NAME, ptELF_RADICAL};
