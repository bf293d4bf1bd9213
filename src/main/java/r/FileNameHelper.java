package r;

/**
 * Builds a file name on top of a prefix already in the builder.
 */
public final class FileNameHelper {

    /** Appends name and extension to builder and returns the whole text. */
    public static String concat(StringBuilder builder, String name, String extension) {
        return builder.append(name).append(extension).toString();
    }
}
