/*
 * Runs AvailabilityChecker.check on a background thread with the Context given to execute, then
 * passes the Boolean result to the listener on the main thread. A check that throws is reported as
 * false.
 */
package meltefen;

import android.content.Context;
import android.os.AsyncTask;

public class AvailabilityCheckTask extends AsyncTask {
    private ResultCallback listener;

    public AvailabilityCheckTask(ResultCallback listener) {
        this.listener = listener;
    }

    protected Boolean isAvailable(Context... params) {
        boolean isAvailable = false;
        try {
            isAvailable = AvailabilityChecker.check(params[0]);
        } catch (Exception e){
            // a failed check counts as unavailable
        }
        return isAvailable;
    }
    protected void notifyListener(Boolean isAvailable) {
        // A null listener simply drops the result.
        if(listener != null)
            listener.onResult(isAvailable);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first execute argument is read, and it must be a Context or the cast fails.
        return isAvailable((Context)params[0]);
    }

    @Override
    protected void onPostExecute(Object param) {
        notifyListener((Boolean)param);
    }
}
