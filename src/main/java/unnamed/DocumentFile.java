package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * A file-like view over different backends. The parent is fixed at construction, and the static
 * factories always create roots with a null parent.
 */
public abstract class DocumentFile {
    public static final String TAG = "DocumentFile";
    @Nullable
    public final DocumentFile parent;

    public DocumentFile(@Nullable DocumentFile parent) {
        this.parent = parent;
    }

    /**
     * Create a DocumentFile that represents the given {@link File}.
     *
     * @param file File to expose through the {@link DocumentFile} interface.
     */
    @NonNull
    public static DocumentFile fromFile(@NonNull File file) {
        return new b06(null, file);
    }

    /**
     * Create a DocumentFile representing the document at the root of the given tree {@link Uri}.
     *
     * @param context   the context.
     * @param treeUri   Uri representing a tree.
     */
    @Nullable
    public static DocumentFile fromTreeUri(@NonNull Context context, @NonNull Uri treeUri) {
        // A tree Uri is not itself a document Uri. It is converted into the document Uri of the
        // tree's root document id.
        return new ti7(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)));
    }

    /**
     * Create a DocumentFile representing a specific document {@link Uri}.
     *
     * @param context     the context.
     * @param singleDocumentUri {@link Uri} representing a specific document.
     */
    @Nullable
    public static DocumentFile fromSingleUri(@NonNull Context context, @NonNull Uri singleDocumentUri) {
        return new rr6(null, context, singleDocumentUri);
    }


    /**
     * Indicates if the specified {@link Uri} represents a document.
     *
     * @param context The context.
     * @param uri The {@link Uri} to check.
     * @return If the {@link Uri} points to a document.
     */
    public static boolean isDocumentUri(@NonNull Context context, @Nullable Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    @Nullable
    public abstract String getName();

    @Nullable
    public abstract String getType();

    @NonNull
    public abstract Uri getUri();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract boolean isVirtual();

    public abstract long lastModified();

    public abstract long length();

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract boolean exists();

    @NonNull
    public abstract DocumentFile[] listFiles();

    public abstract boolean renameTo(@NonNull String displayName);


    @Nullable
    public abstract DocumentFile createDirectory(@NonNull String displayName);

    @Nullable
    public abstract DocumentFile createFile(@NonNull String mimeType, @NonNull String displayName);

    public abstract boolean delete();

    /**
     * Find first DocumentFile with given displayName under this directory.
     *
     * @param name the name of the file
     * @return The DocumentFile if exists, otherwise null.
     */
    @Nullable
    public DocumentFile findFile(@NonNull String name) {
        // This calls listFiles on every lookup and scans it in order. The first exact,
        // case-sensitive name match wins.
        for (DocumentFile doc : listFiles()) {
            // The call is made on name, so a child whose getName returns null simply does not
            // match.
            if (name.equals(doc.getName())) {
                return doc;
            }
        }
        return null;
    }

    /**
     * Return the DocumentFile this one was created with as its parent, or {@code null}.
     */
    @Nullable
    public DocumentFile getParentFile() {
        // This returns only the parent passed at construction. Nothing is looked up from the Uri
        // or the path.
        return parent;
    }

}
