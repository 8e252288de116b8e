/*
 * A fixed-size byte array allocated once at construction; its capacity is simply the array's
 * length.
 */
package DorriNo;

/**
 * A byte buffer handed out by a BufferPool.
 */
class PooledBuffer {
    final byte[] data;

    PooledBuffer(int size, BufferPool pool) {
        this.data = new byte[size];
    }

    int capacity() {
        return data.length;
    }
}
