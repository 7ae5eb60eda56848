/*
 * Declares an empty package-private type that FileEntry keeps as its cipherState field.
 */
package com.tencent.archiver.entry;

class CipherState {
}
