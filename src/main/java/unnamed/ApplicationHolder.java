package unnamed;

/**
 * The application context holder under another name; see {@link AppContextHolder}.
 */
public class ApplicationHolder extends AppContextHolder {
}
