package unnamed;

import java.util.List;

/**
 * The search page before a word is typed: hot words, the user's search history and hot teachers.
 */
public interface SearchHotView {
    void showHotWords(List<String> words);

    void showHistory(List<SearchHistoryWordEntity> items);

    void showHotTeachers(List<TeacherEntity> teachers);
}
