/*
 * Builds tracking requests and sends them through the shared RemoteApi, with the response passed
 * through ResultFunc1.
 */
package com.melnemex.guitartuner.net;

import com.melnemex.guitartuner.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class Remote {

    private static Remote instance;
    public static Remote getInstance(){
        if(instance == null)
            instance = new Remote();
        return instance;
    }

    /**
     * Sends no headers and seven form fields: fixed sub_type, the given key, the current time
     * string from TimeUtil, and empty remark, uid, source and ip.
     */
    public Observable<Void> buriedPoint(String key) {
        // Headers
        Map<String, String> head = new HashMap<>();

        // Args
        Map<String, String> args = new HashMap<>();
        args.put("sub_type", "tyqapk");
        args.put("key", key);
        args.put("event_time", TimeUtil.getCurTimerStr());
        args.put("remark", "");
        args.put("uid", "");
        args.put("source", "");
        args.put("ip", "");


        return RemoteAgent.getInstance().getApi()
                .BuriedPoint(head, args)
                .concatMap(new ResultFunc1<>());
    }
}
