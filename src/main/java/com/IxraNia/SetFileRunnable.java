/*
 * Waits for the reader's current parse thread to end and clears it, then points the reader at the
 * new file and opens it. An interrupt skips the clearing but still opens.
 */
package com.IxraNia;

class SetFileRunnable implements Runnable {
    
    final XLSXReader reader;
    final String fileName;
    
    SetFileRunnable( XLSXReader reader, String fileName) {
        this.reader = reader;
        this.fileName = fileName;
        
    }
    
    public void run() {
        try { //join parse thread
            this.reader.parseThread.join();
            this.reader.parseThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.reader.filePath = this.fileName;
        this.reader.openDocument();
    }
}
