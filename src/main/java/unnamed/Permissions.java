package unnamed;

/**
 * Process-wide state. userGrade is 0 until the personal center sets it.
 */
public class Permissions {
    // The signed-in user's grade (UsersInfoReal.user_grade), set when the personal center loads.
    public static int userGrade;
}
