/*
 * Holds four int counters in public fields, with a toString that prints all four of them; the
 * class has no other logic.
 */
package unnamed;

public class AttentionFansCount {

    public int attention_count;

    public int fans_new_count;

    public int fans_count;

    public int dynamic_count;

    @Override
    public String toString() {
        return "AFDCountBO{" +
                "attention_count=" + attention_count +
                ", fans_new_count=" + fans_new_count +
                ", fans_count=" + fans_count +
                ", dynamic_count=" + dynamic_count +
                '}';
    }
}
