/*
 * Carries one int value, set after construction and read back.
 */
package unnamed;

public class ColorSelectedEvent {

    protected int value;

    public ColorSelectedEvent(){}

    public int getValue(){
        return this.value;
    }

    public void setValue(int v){
        this.value = v;
    }
}
