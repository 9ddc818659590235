package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * Items of one page, page 0 being the first pageSize items; a new list that the caller may
     * change. Past the end it is shorter or empty.
     */
    public static <T> List<T> paginate(List<T> list, int page, int pageSize) {
        int from = Math.min(page * pageSize, list.size());
        int to = Math.min(from + pageSize, list.size());
        return new ArrayList<>(list.subList(from, to));
    }
}
