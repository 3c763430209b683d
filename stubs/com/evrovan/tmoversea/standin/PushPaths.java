package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (BackendServer): the push paths. SEND_CLIENT_ID keeps the push
 * channel's device token of the user (by "device_type"); SEND_CLIENT_ACK keeps each
 * acknowledgement ("msg_id" and "ack_type", 1 received, 2 clicked) in the order it came.
 */
public class PushPaths {
    private final Map<String, String> deviceTokens = new HashMap<String, String>();
    private final List<String> acks = new ArrayList<String>();

    void register(BackendServer backend) {
        backend.on(ApiUrls.SEND_CLIENT_ID, call -> {
            Accounts.Account account = call.account();
            String key = account.userId + "/" + call.param("device_type");
            String token = call.param("device_token");
            synchronized (this) {
                deviceTokens.put(key, token);
            }
            return null;
        });

        backend.on(ApiUrls.SEND_CLIENT_ACK, call -> {
            call.account();
            String ack = call.param("msg_id") + "/" + call.param("ack_type");
            synchronized (this) {
                acks.add(ack);
            }
            return null;
        });
    }

    /** The device token the user sent for the channel (DeviceType's value), or null. */
    public synchronized String deviceToken(Accounts.Account account, int deviceType) {
        return deviceTokens.get(account.userId + "/" + deviceType);
    }

    /** The acknowledgements so far, each "msg_id/ack_type". */
    public synchronized List<String> acks() {
        return new ArrayList<String>(acks);
    }
}
