package com.dalranor.cycling.pojo;

/**
 * Description:环形数据缓冲
 */
public class RingBuf<T> {
    public Object[] buff;

    public int headPos;

    public int tailPos;

    public int capacity;

    public RingBuf(int capacity) {
        this.capacity = capacity;
        headPos = 0;
        // No element yet: the first add writes slot 0.
        tailPos = -1;
        buff = new Object[capacity];
    }

    /**
     * When full, head moves first and the oldest slot is overwritten. Example with capacity 4:
     * head 1, tail 0 gives size 0 + 4 - 1 + 1 = 4.
     */
    public synchronized void add(T element) {
        if (size() == capacity) {
            headPos = (headPos + 1) % capacity;
        }
        // positions wrap around the end of the array
        tailPos = (tailPos + 1) % capacity;
        buff[tailPos] = element;
    }

    public int size() {
        if (tailPos < 0) return 0;
        int realTail = tailPos < headPos ? tailPos + capacity : tailPos;
        return realTail - headPos + 1;
    }
}
