package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

/**
 * Reply of voiceduser_getPeibanInfo for the signed-in user.
 */
public class UserInfoTempModel extends BaseResponse<UserInfo> {
}
