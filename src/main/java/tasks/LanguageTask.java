package tasks;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The language selection screen's background task. The screen creates one on every start and
 * cancels it when the user goes back; nothing executes it, so it has no background work.
 */
public class LanguageTask extends AsyncTask<Void, Void, Void> {

    public LanguageTask(Context context) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
