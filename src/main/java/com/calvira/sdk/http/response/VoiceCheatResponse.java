/*
 * Response whose payload is a single VoiceCheat object; data stays null until setData stores one,
 * and getData returns it.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.VoiceCheat;

public class VoiceCheatResponse extends BaseResponse {

    private static final long serialVersionUID = 5181118246093819416L;

    private VoiceCheat data;

    public VoiceCheat getData() {
        return data;
    }

    public void setData(VoiceCheat data) {
        this.data = data;
    }

}
