package com.quaviza.biffrecord;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class RowLayoutPool {
	static ArrayBlockingQueue pool = new ArrayBlockingQueue(200);
    static boolean initialized = false;
    
    /** 
     *  Get an {@link RowLayout}. Instance from the pool or create a new one.
     * @return  {@link RowLayout}.
     */
    public static RowLayout obtain() {
        if (!initialized) {
            for (int i = 0; i < 100; i++) {
                RowLayout rowLayout = new RowLayout();
                
                pool.offer(rowLayout);
            }
            initialized = true;
        }
        
        RowLayout result;
        if (pool.size() == 0) {
            result = new RowLayout();
        } else {
            result = (RowLayout)pool.poll();
            if (result == null) {
                result = new RowLayout();
            }
        }
        
        
        return result;
    }
    
    /** 
     * Recycle row information into pool.
     * @param rows rows information
     */
    public static void recycleAll(List rows) {
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            RowLayout rowLayout = (RowLayout)it.next();
            pool.offer(rowLayout);
        }
    }
    
    /** 
     * Clear instance list. 
     */
    public static void clear() {
        if (pool != null) {
            pool.clear();
        }
    }
}
