package unnamed;

public interface EmptyView extends PageView {

}
