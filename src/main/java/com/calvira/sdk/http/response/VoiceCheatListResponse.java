/*
 * Response whose payload is a list of VoiceCheat entries, where VoiceCheatResponse carries a
 * single VoiceCheat instead. getData returns the list last set, or null.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.VoiceCheat;

import java.util.List;

public class VoiceCheatListResponse extends BaseResponse {

    private static final long serialVersionUID = 5181118246093819416L;

    private List<VoiceCheat> data;

    public List<VoiceCheat> getData() {
        return data;
    }

    public void setData(List<VoiceCheat> data) {
        this.data = data;
    }
}
