/*
 * Response whose payload is a list of VoiceMemberUserInfo entries. setData stores the list
 * reference itself, so changes made through the caller's reference show in getData; it is null
 * before any set.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;
import com.calvira.sdk.entity.VoiceMemberUserInfo;

import java.util.List;

/**
 * 语音房间成员信息
 */
public class VoiceCheatMemberResponse extends BaseResponse {

    private static final long serialVersionUID = 5181118246093819416L;

    private List<VoiceMemberUserInfo> data;

    public List<VoiceMemberUserInfo> getData() {
        return data;
    }

    public void setData(List<VoiceMemberUserInfo> data) {
        this.data = data;
    }
}
