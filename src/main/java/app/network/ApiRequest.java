/*
 * Sends one request on a fresh thread. fetch builds the URL with encoded query parameters, adds
 * the token header and reads the body whatever the status. toMap turns the JSON into nested
 * ArrayMaps. The result is posted to the main looper and routed to onSuccess or onFailure by its
 * code.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import app.config.AppConfig;
import app.util.StringUtils;

/**
 * One request to the app's backend, sent off the main thread. The reply is JSON
 * {"code":…,"msg":…,"data":{…}}; the callback hears of it on the main thread.
 * The system property "api.server" (such as http://127.0.0.1:8080), when set, replaces the
 * scheme and host of every URL.
 */
public class ApiRequest
{
    private final Context context;
    private final HttpCallback callback;
    private final String method;

    public ApiRequest(Context context, HttpCallback callback, String method)
    {
        this.context = context;
        this.callback = callback;
        this.method = method;
    }

    public void send(final String url, final Map<String,String> params)
    {
        new Thread(() -> {
            ArrayMap<String,Object> reply;
            try
            {
                // Any exception here gives an empty map, which has no code and so reaches
                // onFailure. That covers no connection, a body that is not JSON, and a null error
                // stream.
                reply = toMap(new JSONObject(fetch(url, params)));
            }
            catch (Exception e)
            {
                reply = new ArrayMap<>();
            }
            final ArrayMap<String,Object> result = reply;
            // Callbacks run on the main thread, so they may touch the UI, as the default onFailure
            // does with a Toast.
            new Handler(Looper.getMainLooper()).post(() -> {
                if(callback == null)
                {
                    return;
                }
                // String.valueOf lets a numeric 200 and a string "200" both count as success; a
                // missing code becomes "null" and fails.
                if("200".equals(String.valueOf(result.get("code"))))
                {
                    Object data = result.get("data");
                    // A data field that is missing, an array or JSON null becomes an empty map, so
                    // onSuccess never gets null.
                    callback.onSuccess(data instanceof ArrayMap ? (ArrayMap<String,Object>) data : new ArrayMap<>());
                }
                else
                {
                    callback.onFailure(result, context);
                }
            });
        }).start();
    }

    private String fetch(String url, Map<String,String> params) throws Exception
    {
        String server = System.getProperty("api.server");
        if(!StringUtils.isEmpty(server))
        {
            url = url.replaceFirst("^[a-z]+://[^/]+", server);
        }
        StringBuilder full = new StringBuilder(url);
        if(params != null)
        {
            for(Map.Entry<String,String> param : params.entrySet())
            {
                // The first parameter opens the query with '?' and later ones use '&', so
                // "…/load?x=1" plus type=2 gives "…/load?x=1&type=2". A null key or value makes
                // the encoder throw, and send turns that into an empty reply.
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(full.toString()).openConnection();
        try
        {
            connection.setRequestMethod(method);
            if(!StringUtils.isEmpty(AppConfig.token))
            {
                // The token header is sent only while someone is signed in.
                connection.setRequestProperty("token", AppConfig.token);
            }
            // For 4xx and 5xx the error body is read, so a refusal's code and msg still reach the
            // callback.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at end of stream.
            for(int n; (n = in.read(buffer)) > 0; )
            {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * Only nested objects are converted recursively. Arrays stay JSONArray and JSON null stays
     * JSONObject.NULL inside the map.
     */
    private static ArrayMap<String,Object> toMap(JSONObject json) throws Exception
    {
        ArrayMap<String,Object> map = new ArrayMap<>();
        for(Iterator<String> keys = json.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
