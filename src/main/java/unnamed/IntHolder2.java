package unnamed;

public class IntHolder2 {

    protected int value;

    public IntHolder2(){}

    public int getValue(){
        return this.value;
    }

    public void setValue(int v){
        this.value = v;
    }
}
