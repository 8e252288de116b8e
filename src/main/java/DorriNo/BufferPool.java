/*
 * Hands out byte buffers from three fixed size tiers and from a list of oversized buffers, reusing
 * pooled buffers before allocating new ones. acquire picks the smallest tier whose size covers the
 * request. Each tier pops a pooled buffer or creates a new one that refers back to this pool. One
 * lock guards all the pools and the allocation counter.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

public class BufferPool {

    private final int smallSize;

    private final int mediumSize;

    private final int largeSize;

    private final Object lock = new Object();

    private ObjectStack<PooledBuffer> smallPool = new ObjectStack<PooledBuffer>();

    private ObjectStack<PooledBuffer> mediumPool = new ObjectStack<PooledBuffer>();

    private ObjectStack<PooledBuffer> largePool = new ObjectStack<PooledBuffer>();

    private List<PooledBuffer> oversizedBuffers = new ArrayList<PooledBuffer>();

    /**
     * Running total of bytes in newly created buffers; reused buffers do not add to it.
     */
    private long totalAllocated = 0;

    public BufferPool(int smallSize, int mediumSize, int largeSize) {
        this.smallSize = smallSize;
        this.mediumSize = mediumSize;
        this.largeSize = largeSize;
    }

    /**
     * Tiers use inclusive upper bounds. With tiers of 1024, 8192 and 65536, a request for 5000
     * gets an 8192-byte buffer and a request for 70000 takes the oversized path.
     */
    public PooledBuffer acquire(int minCapacity) {
        if (minCapacity <= smallSize) {
            return takeSmall();
        } else if (minCapacity <= mediumSize) {
            return takeMedium();
        } else if (minCapacity <= largeSize) {
            return takeLarge();
        } else {
            return takeOversized(minCapacity);
        }
    }

    private PooledBuffer takeSmall() {
        synchronized (lock) {
            if (smallPool.size() > 0) {
                return smallPool.pop();
            }
            totalAllocated += smallSize;
            return new PooledBuffer(smallSize, this);
        }
    }

    private PooledBuffer takeMedium() {
        synchronized (lock) {
            if (mediumPool.size() > 0) {
                return mediumPool.pop();
            }
            totalAllocated += mediumSize;
            return new PooledBuffer(mediumSize, this);
        }
    }

    private PooledBuffer takeLarge() {
        synchronized (lock) {
            if (largePool.size() > 0) {
                return largePool.pop();
            }
            totalAllocated += largeSize;
            return new PooledBuffer(largeSize, this);
        }
    }

    private PooledBuffer takeOversized(int minCapacity) {
        synchronized (lock) {
            // Takes the first stored oversized buffer that is big enough and removes it from the
            // list, so this path never hands the same buffer out twice.
            for (int i = 0; i < oversizedBuffers.size(); i++) {
                PooledBuffer buffer = oversizedBuffers.get(i);
                if (minCapacity <= buffer.capacity()) {
                    oversizedBuffers.remove(i);
                    return buffer;
                }
            }
            // When no stored buffer fits, this allocates the next power of two, e.g. 70000 becomes
            // 131072.
            int size = roundUpPowerOfTwo(minCapacity);
            totalAllocated += size;
            return new PooledBuffer(size, this);
        }
    }

    /**
     * Decrementing first keeps exact powers unchanged, so 65536 stays 65536. The shifts copy the
     * highest set bit into every lower bit, so 69999 becomes 131071, and the increment carries
     * that to 131072.
     */
    private int roundUpPowerOfTwo(int v) {
        v--;
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        v++;
        return v;
    }
}
