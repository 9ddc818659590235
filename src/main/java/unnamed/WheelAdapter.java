/*
 * Item source that a wheel reads by count, index lookup and position.
 */
package unnamed;

public interface WheelAdapter<T> {

    int getItemsCount();

    int indexOf(T object);

    T getItem(int index);

}
