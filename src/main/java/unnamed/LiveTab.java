package unnamed;

/**
 * One page of a tabbed pager: its title and the fragment class the page is created from.
 */
public class LiveTab {
    private final String title;
    private final Class clazz;

    public LiveTab(String title, Class clazz) {
        this.title = title;
        this.clazz = clazz;
    }

    public String getTitle() {
        return title;
    }

    public Class getClazz() {
        return clazz;
    }
}
