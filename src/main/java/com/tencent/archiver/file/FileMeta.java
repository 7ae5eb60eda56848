/*
 * Mutable holder of a Boolean flag, false by default, and a name.
 */
package com.tencent.archiver.file;

public class FileMeta {
    public Boolean flag = false;
    public String name = null;
}
