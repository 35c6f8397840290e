/*
 * Splits a stream of elements into pages of at most pageCapacity. push(T) fills the cursor list
 * and, when an element arrives for a full cursor, moves the cursor to a concurrent queue of
 * finished pages that pull drains one at a time.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PageCache<T> {
    private final ConcurrentLinkedQueue<List<T>> pages;
    private final int pageCapacity;
    private List<T> cursor;

    public PageCache(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        this.pages = new ConcurrentLinkedQueue<>();
    }

    public int size() {
        return this.pages.size();
    }

    public List<T> pull() throws InterruptedException {
        return pages.poll();
    }

    public synchronized List<T> pullLastFragment() {
        List<T> page = pages.poll();
        if (page != null) {
            return page;
        } else {
            // With no queued page, the partly filled cursor is returned, or null if nothing was
            // ever pushed; the cursor is not reset.
            return cursor;
        }
    }

    public void push(List<T> page) throws InterruptedException {
        pages.add(page);
    }

    public synchronized void push(T pageElement) throws InterruptedException {
        if (this.cursor == null) {
            this.cursor = new ArrayList<>();
        }
        if (this.cursor.size() < pageCapacity) {
            this.cursor.add(pageElement);
        } else {
            pages.add(this.cursor);
            this.cursor = new ArrayList<>();
            this.cursor.add(pageElement);
        }
    }
}
