/*
 * Steps through the integer error codes held by a WencResult by calling getErrorInt with index 0,
 * 1, 2 and so on, boxing each code as an Integer. One entry is fetched ahead so that hasNext is a
 * plain field read, and the first WencException ends the sequence.
 */
package com.nokia.wap.wenc;

import java.util.Iterator;
import java.util.NoSuchElementException;

class WencResultGetErrorIterator implements Iterator, WencConstants {
    private WencResult result;
    private int index = 0;

    private Integer info;
    private boolean hasMore;


    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        return this.hasMore;
    }

    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        Integer info = this.info;
        this.advanceInfo();
        return info;
    }

    WencResultGetErrorIterator(WencResult result){
        this.result = result;
        this.info = null;
        this.hasMore = false;
        advanceInfo();
    }

    private void advanceInfo() {

        try {
            // If the call for index 0 throws, the iterator is empty from the start.
            this.info = new Integer(result.getErrorInt(this.index));
            this.hasMore = true;
            this.index++;
        } catch(WencException e) {
            this.info = null;
            this.hasMore = false;
        }
    }
    
}
