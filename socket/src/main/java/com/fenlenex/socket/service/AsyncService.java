/*
 * Contract for delivering a WebSocketNotice along with a phone type and group key.
 */
package com.fenlenex.socket.service;

import com.fenlenex.socket.vo.WebSocketNotice;

public interface AsyncService {
    void notice(WebSocketNotice notice,String phoneType,String groupKey);
    
}
