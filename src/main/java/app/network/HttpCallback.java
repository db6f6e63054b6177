/*
 * Base listener for ApiRequest replies. onSuccess does nothing and onFailure shows the reply's msg
 * as a short toast; subclasses override either hook.
 */
package app.network;

import android.content.Context;
import android.util.ArrayMap;
import android.widget.Toast;

/**
 * What an ApiRequest tells, on the main thread.
 */
public class HttpCallback
{
    // Code 200: the reply's data.
    public void onSuccess(ArrayMap<String,Object> resultData)
    {
    }

    // Any other code: the whole reply. A failed connection or a reply that isn't JSON: no code.
    public void onFailure(ArrayMap<String,Object> resultData, Context context)
    {
        // A reply with no msg shows no toast, as after a failed connection or a body that is not
        // JSON.
        if(resultData.get("msg") != null)
        {
            Toast.makeText(context, String.valueOf(resultData.get("msg")), Toast.LENGTH_SHORT).show();
        }
    }
}
