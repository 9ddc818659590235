package unnamed;

/**
 * Holds a single flag, and only the values 1 and 0 are documented.
 */
public class StudentMultiliveInfo {
    public int student_can_multilive;//1可同席 0不可同席
}
