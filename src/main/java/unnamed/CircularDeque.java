/*
 * Keeps a queue in a power-of-two array indexed by head and tail, wrapping indexes by masking with
 * length minus one. addLast stores at tail and doubles the array as soon as tail reaches head, so
 * the array is never left full and head == tail means empty. pollFirst takes from head and
 * pollLast from the slot before tail, and both detect an empty queue by finding null in that slot,
 * which is why null elements are refused.
 */
package unnamed;

/**
 * 循环双端队列，通过使用一个循环的array实现的。
 * 尾部追加，头部或尾部取出。
 *
 * @param <E> 元素类型
 */
public class CircularDeque<E> {

    // 下一次移除的位置
    private transient int head;

    // 下一个追加的位置
    private transient int tail;

    // 存放元素的array
    private transient E[] elements;

    /**
     * 构建一个空的队列，初始容量为16个元素
     */
    public CircularDeque() {
        // 16 is a power of two, which the index masks depend on.
        elements = (E[]) new Object[16];
    }

    /**
     * 构建一个指定初始容量的空队列
     * 注意：实际容量取大于该值的最小的2的指数倍，最小为8
     *
     * @param capacity 队列的容量
     */
    @SuppressWarnings("unchecked")
    public CircularDeque(int capacity) {
        allocateElements(capacity);
    }

    /**
     * 创建指定容量的循环数组
     *
     * @param numElements 最小的容量
     */
    @SuppressWarnings("unchecked")
    private void allocateElements(int numElements) {
        // Values below 8 give 8. Otherwise the shifts copy the highest set bit into every lower
        // bit and the increment rounds up, so 10 becomes 15 then 16, and an exact 8 becomes 15
        // then 16, not 8.
        int initialCapacity = 8;
        // 找到比传入的numElements更大的2的最小指数倍参数作为容量
        if (numElements >= initialCapacity) {
            initialCapacity = numElements;
            initialCapacity |= (initialCapacity >>> 1);
            initialCapacity |= (initialCapacity >>> 2);
            initialCapacity |= (initialCapacity >>> 4);
            initialCapacity |= (initialCapacity >>> 8);
            initialCapacity |= (initialCapacity >>> 16);
            initialCapacity++;
            if (initialCapacity < 0)   // Too many elements, must back off
                initialCapacity >>>= 1;// Good luck allocating 2^30 elements
        }
        elements = (E[]) new Object[initialCapacity];
    }

    /**
     * 数组扩容一倍
     * 将元素按顺序复制到新的数组中
     */
    @SuppressWarnings("unchecked")
    private void doubleCapacity() {
        assert head == tail;
        int p = head;
        int n = elements.length;
        // Called only when full. For n = 8 and head = 3, slots 3..7 move to 0..4 and slots 0..2
        // move to 5..7, giving head 0 and tail 8.
        int r = n - p; // number of elements to the right of p
        int newCapacity = n << 1;
        if (newCapacity < 0)
            throw new IllegalStateException("Sorry, deque too big");
        Object[] a = new Object[newCapacity];
        System.arraycopy(elements, p, a, 0, r);
        System.arraycopy(elements, 0, a, r, p);
        elements = (E[]) a;
        head = 0;
        tail = n;
    }

    /**
     * 头部取出元素
     *
     * @return 头部元素，队列为空时返回null
     */
    public E pollFirst() {
        E x = null;
        int h = head;
        E result = elements[h];
        if (result != null) {
            elements[h] = null;
            head = (h + 1) & (elements.length - 1);
            x = result;
        }
        return x;
    }

    /**
     * 尾部添加一个元素
     *
     * @param e 需要增加的对象
     */
    @SuppressWarnings("unused")
    public void addLast(E e) {
        if (e == null)
            throw new NullPointerException("e == null");
        elements[tail] = e;
        if ((tail = (tail + 1) & (elements.length - 1)) == head)
            doubleCapacity();
    }

    public E pollLast() {
        E x = null;
        int i = (tail - 1) & (elements.length - 1);
        E result = elements[i];
        if (result != null) {
            elements[i] = null;
            tail = i;
            x = result;
        }
        return x;
    }

    public boolean add(E e) {
        addLast(e);
        return true;
    }

    /**
     * The mask handles wraparound: with length 8, head 6 and tail 2, (2 - 6) & 7 = 4.
     */
    public int size() {
        return (tail - head) & (elements.length - 1);
    }
}
