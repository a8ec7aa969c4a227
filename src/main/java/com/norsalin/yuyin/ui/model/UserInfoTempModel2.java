package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

/**
 * Reply of voiceduser_getPeibanInfo for another user (param userid).
 */
public class UserInfoTempModel2 extends BaseResponse<UserInfo2> {
}
