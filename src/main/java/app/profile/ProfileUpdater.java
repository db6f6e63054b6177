/*
 * Fetches the member profile with a GET request and caches the reply in the shared
 * AppConfig.profile field. Nothing is sent unless AppConfig.token is non-empty, and
 * AppConfig.profileRequested is set to true before sending. An optional HttpCallback is told of
 * the result after the shared state is updated.
 */
package app.profile;

import android.content.Context;
import android.util.ArrayMap;

import app.network.ApiRequest;
import app.network.HttpCallback;

import app.util.StringUtils;

import app.config.AppConfig;

public class ProfileUpdater
{
    private Context context;
    /**
     * Stays null when the one-argument constructor is used, so both callbacks check it before
     * calling.
     */
    private HttpCallback listener;
    
    public ProfileUpdater(Context context)
    {
        this.context = context;
    }

    public ProfileUpdater(Context context, HttpCallback listener)
    {
        this.context = context;
        this.listener = listener;
    }
    
    public void update() {
        // Only fetch the profile when a token is available
        if(!StringUtils.isEmpty(AppConfig.token))
        {
            AppConfig.profileRequested = true;
            new ApiRequest(context, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String,Object> data) {
                    // The cache is written before the listener runs, so the listener can read
                    // AppConfig.profile as well as its argument.
                    AppConfig.profile = data;
                    if(listener!=null)
                    {
                        listener.onSuccess(AppConfig.profile);
                    }
                    if(data.containsKey("has_ecpm"))
                    {
                        int hasEcpm = Integer.parseInt(String.valueOf(data.get("has_ecpm")));
                    }
                }

                // On failure AppConfig.profile keeps its old value and the listener is told.
                @Override
                public void onFailure(ArrayMap<String,Object> data, Context ctx)
                {
                    if(listener!=null)
                    {
                        listener.onFailure(data, ctx);
                    }
                }

            }, "GET").send("https://api.example/api/v2/member/profile", null);
        }
    }
}
