package app.tasks;

/**
 * Told once a background task has finished well, with its result.
 */
public interface SuccessListener {

    void onSuccess(Object result);
}
