/*
 * Handles a count response: reads the "data" object, stores its optional id and its required count
 * through UserUtils, whose count setter posts an EventBus event; JSON failures are printed, API
 * errors ignored.
 */
package com.taldedor.player.utils;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;

class UserCountCallback implements ApiCallback
{
    @Override
    public void onSuccess(JSONObject response)
    {
        try
        {
            JSONObject data = response.getJSONObject("data");
            if (data.has("id"))
                UserUtils.setPendingId(data.getLong("id"));
            UserUtils.setNotificationCount(data.getInt("count"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int error, String message)
    {
    }
}
