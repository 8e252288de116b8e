package DorriNo;

/**
 * A byte buffer handed out by a BufferPool.
 */
class PooledBuffer {
    final byte[] data;

    final BufferPool pool;

    PooledBuffer(int size, BufferPool pool) {
        this.data = new byte[size];
        this.pool = pool;
    }

    int capacity() {
        return data.length;
    }
}
