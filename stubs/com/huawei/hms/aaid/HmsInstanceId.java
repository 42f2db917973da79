// Stand-in for the push service's token issuer: one random token per app id and scope until deleted.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HmsInstanceId {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    public static HmsInstanceId getInstance(Context context) { return new HmsInstanceId(); }

    public String getToken(String appId, String scope) throws ApiException {
        // Local UUID here; the real service issues tokens remotely.
        return TOKENS.computeIfAbsent(key(appId, scope), k -> UUID.randomUUID().toString());
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        TOKENS.remove(key(appId, scope));
    }

    private static String key(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("app id is empty");
        }
        return appId + "/" + scope;
    }
}
