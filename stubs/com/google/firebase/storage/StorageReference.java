/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which no
 * registry serves: a path in the in-memory store of the stand-in FirebaseStorage.
 * Needs com.google.android.gms:play-services-tasks (Task, Tasks).
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each Task here is already complete when returned, and a missing object fails with IOException;
 * the library's tasks finish later, fail with StorageException, and putBytes gives an UploadTask.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A child path; "a//b/" style slashes are normalised as the real library does. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        List<String> parts = new ArrayList<>();
        for (String part : (path + "/" + pathString).split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return new StorageReference(storage, "/" + String.join("/", parts));
    }

    public String getPath() {
        return path;
    }

    public Task<Void> putBytes(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes cannot be null");
        }
        if ("/".equals(path)) {
            return Tasks.forException(new IllegalArgumentException("Cannot upload to the root of the bucket"));
        }
        synchronized (storage.objects) {
            storage.objects.put(path, bytes.clone());
        }
        return Tasks.forResult(null);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes;
        synchronized (storage.objects) {
            bytes = storage.objects.get(path);
        }
        if (bytes == null) {
            return Tasks.forException(new IOException("Object does not exist at location: " + path));
        }
        if (bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new IndexOutOfBoundsException("the maximum allowed buffer size was exceeded."));
        }
        return Tasks.forResult(bytes.clone());
    }
}
