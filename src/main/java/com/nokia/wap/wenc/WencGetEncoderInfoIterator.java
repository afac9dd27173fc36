/*
 * Walks the encoder's info strings of one requested kind by calling getEncoderInfoString with
 * index 0, 1, 2 and so on. It fetches one entry ahead, so hasNext only reads a field. The first
 * WencException ends the walk, so an error and the end of the list look the same.
 */
package com.nokia.wap.wenc;

import java.util.Iterator;
import java.util.NoSuchElementException;

class WencGetEncoderInfoIterator implements Iterator, WencConstants {
    private Wenc encoder;
    private int id;
    private int index = 0;

    private String info;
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
        // Save the prefetched value before advanceInfo replaces it.
        String info = this.info;
        this.advanceInfo();
        return info;
    }

    WencGetEncoderInfoIterator(Wenc encoder, int id){
        this.id = id;
        this.encoder = encoder;
        this.info = null;
        this.hasMore = false;
        advanceInfo();
    }

    private void advanceInfo() {

        try {
            this.info = encoder.getEncoderInfoString(this.id, this.index);
            this.hasMore = true;
            // The index advances only on success, so after a failure hasMore stays false and no
            // further index is requested.
            this.index++;
        } catch(WencException e) {
            this.info = null;
            this.hasMore = false;
        }
    }

}
