package io.nn.neun;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document inside a folder tree that the user granted through the system's document picker.
 */
public class StorageDocument {
    private final DocumentFile documentFile;

    private StorageDocument(DocumentFile documentFile) {
        this.documentFile = documentFile;
    }

    /**
     * @return the document at the top of the granted tree, or null when the URI is no tree URI or
     * resolves to no document
     */
    public static StorageDocument fromTreeUri(Context context, Uri treeUri) {
        try {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
            return documentFile != null && documentFile.exists() ? new StorageDocument(documentFile) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return documentFile.getUri().toString();
    }
}
