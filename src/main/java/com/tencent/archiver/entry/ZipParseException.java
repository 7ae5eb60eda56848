/*
 * Signals ZIP parsing failures as an IOException that carries only a message.
 */
package com.tencent.archiver.entry;

import java.io.IOException;

public class ZipParseException extends IOException {
    
    public ZipParseException(String paramMessage)
    {
        super(paramMessage);
    }

}
