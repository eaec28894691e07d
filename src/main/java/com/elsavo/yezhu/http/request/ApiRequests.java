/*
 * Builds the HTTP calls that the app sends to its backend API. Each public builder fills a
 * parameter map for one endpoint and passes it to postWithCommonParams or postWithDefaultParams.
 * Those helpers add session fields such as APPID, a fresh CALLID, LocalTime and AccessToken, and
 * the second also adds EstateID. postRequest then serialises the map with Gson, wraps it as
 * {"<Method>Request": ...} and returns a PostRequest for baseUrl + path + method without sending
 * it. commitTermInfo is the only method that sends its own request, and it saves the returned
 * APPID to shared preferences. Signed calls hash a LocalTime they set themselves, and the helpers
 * keep that value instead of replacing it.
 */
package com.elsavo.yezhu.http.request;

import android.content.Context;

import com.common.crypto.SignUtil;
import com.common.task.HttpUrlClient;
import com.common.http.request.BaseRequest;
import com.common.http.request.PostRequest;
import com.common.log.Logger;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.dbutil.SeqNumberGenerator;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.entity.MacAddress;
import com.elsavo.yezhu.http.request.entity.UsedRecord;
import com.elsavo.yezhu.http.response.CommitTermInfoRespEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口请求类
 */
public final class ApiRequests {
    /**
     * Read once when the class initialises. Every URL built below is this prefix, then a path
     * segment such as "/account/", then an endpoint method name.
     */
    private static final String baseUrl = AppConfig.apiBaseUrl;
    /**
     * Every log line from this class uses this tag, whether it records a request, a response or a
     * failure.
     */
    private static final String LOG_TAG = "HttpRequestManager";

    /**
     * 提交终端信息，请求APPID
     */
    public static final void commitTermInfo(Context context) {
        String appId = UserSession.getAppId();
        // The request goes ahead only when the stored app ID is exactly the empty string. A
        // non-empty ID returns at once, and so does a null one, because "".equals(null) is false.
        if (!("".equals(appId)))
            return;
        try {
            // The URL is built here instead of through postRequest, so none of the session fields
            // that the helpers add are sent with this call.
            String requestUrl = baseUrl + "/comm/" + "CommitTermInfo";
            // The map starts with the device details that PhoneInfoUtil returns, and the
            // registration fields are added to that same map.
            Map<String, Object> param = PhoneInfoUtil.getPhoneInfo(context);
            param.put("DeviceToken", "");
            param.put("OSType", "2");//手机操作系统类型 1 IOS  2 安卓  3 Windows Phone
            // A compact current-time string from DateUtils. It is the same helper the signed calls
            // use for their LocalTime.
            param.put("InstallDate", DateUtils.nowCompact());
            param.put("APPChannel", "");
            param.put("MobilePhone", "");
            // The same Gson converter serialises the outgoing map and later parses the response
            // entity.
            com.google.gson.Gson gson = JsonParser.getConverter();
            // For example, a map holding OSType "2" produces a body like {"CommitTermInfoRequest":
            // {..., "OSType":"2", ...}}.
            String sendJson = wrapRequest("CommitTermInfoRequest", gson.toJson(param));
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, String> params = new HashMap<String, String>();
            // The whole JSON document travels as a single form field named json, the same layout
            // that postRequest uses.
            params.put("json", sendJson);
            HttpUrlClient req = new HttpUrlClient();
            // requestString returns the response body itself, so this method waits for the full
            // round trip before it continues.
            String s = req.requestString(requestUrl, 1, headers, params);
            Logger.debug(LOG_TAG, "请求参数:" + sendJson + AppConfig.logSeparator + "响应结果:" + s);
            // A network failure, a body that is not JSON, or a missing CommitTermInfoResponse key
            // throws an exception, which lands in the catch block and leaves nothing stored.
            JSONObject root = new JSONObject(s);
            // The inner response object is read back as a string and then mapped onto
            // CommitTermInfoRespEntity by Gson.
            CommitTermInfoRespEntity entity = gson.fromJson(root.getString("CommitTermInfoResponse"),
                    CommitTermInfoRespEntity.class);
            //appid为空时不存储
            if (!StringUtils.isEmpty(entity.APPID)) {
                // The returned ID is saved under the preference key "appid".
                SharedPreferencesWrapper spw = SharedPreferencesWrapper.getInstance();
                spw.putString("appid", entity.APPID);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get no signal. A later call tries
            // again as long as the app ID is still empty.
            Logger.error(LOG_TAG, "error on commitTermInfo", e);
        }
    }

    /**
     * Wraps a body that is already serialised JSON under one top-level key. For example,
     * ("LogonRequest", "{\"Account\":\"a\"}") gives {"LogonRequest": {"Account":"a"}}. The name is
     * inserted as is, so it must be plain text without quotes.
     */
    private static String wrapRequest(String requestName, String body) throws Exception {
        return String.format("{\"%s\": %s}", requestName, body);
    }

    /**
     * HTTP POST 请求
     *
     * @param requestName 路径 posturl
     * @param method      函数名
     * @param params      请求参数
     */
    public static BaseRequest postRequest(Context context, String requestName, String method, Object params) {
        try {

            // Gson serialises whatever params object it receives. A map becomes a JSON object, and
            // list values such as MacAddress or UsedRecord entries become JSON arrays.
            com.google.gson.Gson gson = JsonParser.getConverter();
            // The wrapper key is the method name with "Request" appended, so "VerifyAccount"
            // becomes "VerifyAccountRequest".
            String sendJson = wrapRequest(method + "Request", gson.toJson(params));
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, String> pms = new HashMap<String, String>();
            pms.put("json", sendJson);
            // Plain concatenation with no separator added. Callers pass paths with both slashes,
            // so "/account/" and "VerifyAccount" give baseUrl + "/account/VerifyAccount".
            String requestUrl = baseUrl + requestName + method;
            // The request is only built here, not sent, and its header map stays empty. Whoever
            // receives the returned object decides when to run it.
            return new PostRequest(context, requestUrl, 1, headers, pms);
        } catch (Exception ex) {
            // On any failure the error is logged and null is returned. Every builder below passes
            // that null straight back to its own caller.
            Logger.error(LOG_TAG, "error on invoke", ex);
        }
        return null;
    }

    /**
     * 提交的表单参数是name-value类型,且带有APPID,CALLID,LocalTime,IOSDeviceToken,AccessToken
     *
     * @param menu       接口菜单
     * @param method     方法名
     * @param parameters 接口参数
     */
    public static BaseRequest postWithCommonParams(Context context, String menu, String method, Map<String, String> parameters) {
        // The caller's map is changed in place. APPID, CALLID, IOSDeviceToken and AccessToken
        // overwrite any values the caller had already put there.
        parameters.put("APPID", UserSession.getAppId());
        // A new sequence number is drawn on every call, so each built request carries its own
        // CALLID even when all other parameters repeat.
        parameters.put("CALLID", SeqNumberGenerator.nextSeqNumber(context));
        // A caller's LocalTime is kept only when its value is non-null. Signed callers rely on
        // this so that the time they send matches the time they hashed.
        if (parameters.get("LocalTime") == null)
            parameters.put("LocalTime", DateUtils.nowCompact());
        parameters.put("IOSDeviceToken", "");
        // AccessToken is written after the caller's fields, so it always holds the session token,
        // whatever the caller put under that key.
        parameters.put("AccessToken", UserSession.getToken());
        return postRequest(context, menu, method, parameters);
    }

    /**
     * 提交的表单参数是name-value类型,且带有APPID,CALLID,LocalTime,IOSDeviceToken,AccessToken，EstateID
     *
     * @param menu       接口菜单
     * @param method     方法名
     * @param parameters 接口参数
     */
    public static BaseRequest postWithDefaultParams(Context context, String menu, String method, Map<String, Object> parameters) {
        // Adds the same fields as postWithCommonParams plus EstateID. The map takes Object values
        // so that numbers and lists go out as JSON numbers and arrays.
        parameters.put("APPID", UserSession.getAppId());
        parameters.put("CALLID", SeqNumberGenerator.nextSeqNumber(context));
        // Tests for the key rather than the value. A LocalTime mapped to null is therefore kept
        // here, whereas postWithCommonParams would replace it.
        if (!parameters.containsKey("LocalTime"))
            parameters.put("LocalTime", DateUtils.nowCompact());
        parameters.put("IOSDeviceToken", "");
        parameters.put("AccessToken", UserSession.getToken());
        // Map keys are case sensitive. Callers that also put "EStateID" send both keys side by
        // side, each holding a session estate value.
        parameters.put("EstateID", UserSession.getEstateId());
        return postRequest(context, menu, method, parameters);
    }

    /**
     * 验证账号是否存在，若否则先在后台注册账号
     *
     * @param account 账号(手机号或email)
     */
    public static BaseRequest verifyAccount(Context context, String account) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        // ClientType "0" is the same fixed value that the other account calls here send.
        parameters.put("ClientType", "0");
        return postWithCommonParams(context, "/account/", "VerifyAccount", parameters);
    }

    /**
     * 验证密码是否正确
     *
     * @param account        账号(手机号或email)
     * @param password 用户密码
     */
    public static BaseRequest verifyPassword(Context context, String account, String password) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        // Unlike userRegister and logon, this call computes no signature, so only the common
        // session fields are added to the account and password.
        parameters.put("Password", password);
        return postWithCommonParams(context, "/account/", "VerifyPassword", parameters);
    }

    /**
     * 用户注册
     *
     * @param account  账号(手机号或email)
     * @param password 账号密码
     * @param nickname 昵称
     */
    public static BaseRequest userRegister(Context context, String account, String password, String nickname) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        parameters.put("NewPassword", password);
        parameters.put("NickName", nickname);
        // One timestamp is captured and used both as the LocalTime parameter and inside the hash.
        // Because it is non-null, postWithCommonParams keeps it, so both hold the identical
        // string.
        String localTime = DateUtils.nowCompact();
        parameters.put("LocalTime", localTime);
        //本地时间+手机号+登录密码+系统固定的密钥
        StringBuilder signBuilder = new StringBuilder();
        // The signature string joins local time, account, password and the shared secret in that
        // order. For example, time T, account A and password P give md5(T + A + P + secret).
        signBuilder.append(localTime).append(account).
                append(password).append(AppConfig.signSecret);
        // The digest is lowercased before sending, so the value sent does not depend on the letter
        // case that SignUtil returns.
        String md5 = SignUtil.md5(signBuilder.toString()).toLowerCase();
        parameters.put("Sign", md5);
        // Only the timestamp is logged here, not the signature input.
        Logger.debug(LOG_TAG, "localtime:" + localTime);
        return postWithCommonParams(context, "/account/", "UserReg", parameters);
    }

    /**
     * 绑定房屋
     */
    public static BaseRequest bindHouse(Context context, String houseId, String attachIDs) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Account and OwnerName come from the current session rather than from the arguments.
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("HouseID", houseId);
        parameters.put("OwnerName", UserSession.getNickName());
        // attachIDs is passed through unchanged as AttachList. No attachment flag is derived here,
        // unlike commitRepairOrder.
        parameters.put("AttachList", attachIDs);
        return postWithCommonParams(context, "/account/", "BindHouse", parameters);
    }

    /**
     * 激活账号
     *
     * @param account 账号(手机号或email)
     */
    public static BaseRequest activateAccount(Context context, String account) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        parameters.put("ClientType", "0");
        // Same fields as verifyAccount, aimed at the ActivateAccount endpoint.
        return postWithCommonParams(context, "/account/", "ActivateAccount", parameters);
    }

    /**
     * 热点区获取验证码
     *
     * @param account  账号(手机号或email)
     * @param funcType 功能类型 0新用户激活 1找回密码 2 用户注册 9默认值，系统发送，一般为第三方接口验证用，不发送手机
     */
    public static BaseRequest getVerifyCode(Context context, String account, String funcType) {
        // APPID+Account+FuncType+ClientType+LocalTime+SignSecret
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        parameters.put("FuncType", funcType);
        parameters.put("ClientType", "0");
        // One timestamp serves both the LocalTime field and the signature input.
        String localTime = DateUtils.nowCompact();
        parameters.put("LocalTime", localTime);
        // The signature follows the order noted above, with the literal "0" standing for
        // ClientType. The app ID comes from the same session call that postWithCommonParams later
        // uses for APPID, and the digest is sent without lowercasing.
        String md5Value = SignUtil.md5(StringUtils.concat(UserSession.getAppId(), account, funcType, "0",
                localTime, AppConfig.signSecret));
        // This call names its digest MD5Sign, while userRegister and logon send theirs as Sign.
        parameters.put("MD5Sign", md5Value);
        return postWithCommonParams(context, "/account/", "GetVCode", parameters);
    }

    /**
     * 解绑房屋
     *
     * @param houseId 房屋ID
     */
    public static BaseRequest deleteHouseInfo(Context context, String houseId) {
        Map<String, String> parameters = new HashMap<String, String>();
        // The account comes from the session, so only the house ID is chosen by the caller.
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("HouseID", houseId);
        return postWithCommonParams(context, "/account/", "DeleteHouserInfo", parameters);

    }

    /**
     * 校验验证码
     *
     * @param account  账号(手机号或email)
     * @param funcType 功能类型 0新用户激活 1找回密码 2 用户注册 9默认值，系统发送，一般为第三方接口验证用，不发送手机
     * @param vCode    验证码
     */
    public static BaseRequest checkVerifyCode(Context context, String account, String funcType, String vCode) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        parameters.put("FuncType", funcType);
        parameters.put("ClientType", "0");
        // Unlike getVerifyCode, no signature is attached here; the code and the common fields are
        // all that is sent.
        parameters.put("VCode", vCode);
        return postWithCommonParams(context, "/account/", "CheckVCode", parameters);
    }

    /**
     * 登录
     *
     * @param account  账号(手机号或email)
     * @param password 密码
     * @param longa    经度
     * @param lat      纬度
     */
    public static BaseRequest logon(Context context, String account, String password, double longa, double lat) {
        // Object values let the coordinates stay doubles, which Gson writes as JSON numbers.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Account", account);
        // The password argument is sent under the VCode key, and it also enters the signature
        // below.
        parameters.put("VCode", password);
        String localTime = DateUtils.nowCompact();
        parameters.put("LocalTime", localTime);
        // Same order as in userRegister: local time, account, password, then secret, with the
        // digest lowercased after hashing.
        String signBuilder = localTime + account + password + AppConfig.signSecret;
        String md5Value = SignUtil.md5(signBuilder).toLowerCase();
        parameters.put("Longitude", longa);
        parameters.put("Latitude", lat);
        parameters.put("Sign", md5Value);
        // This goes through postWithDefaultParams, so the session's current EstateID is added as
        // well.
        return postWithDefaultParams(context, "/account/", "Logon", parameters);
    }

    /**
     * 设置密码
     *
     * @param account     账号(手机号或email)
     * @param newPassword 密码
     * @param nickName    昵称
     */
    public static BaseRequest setPassword(Context context, String account, String newPassword, String nickName) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        parameters.put("NewPassword", newPassword);
        parameters.put("NickName", nickName);
        // Sends no old password and no signature. Compare modifyPassword, which also sends
        // OldPassword.
        parameters.put("ClientType", "0");
        return postWithCommonParams(context, "/account/", "SetPassword", parameters);
    }

    /**
     * 修改密码
     *
     * @param account     账号(手机号或email)
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static BaseRequest modifyPassword(Context context, String account, String oldPassword, String newPassword) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Account", account);
        parameters.put("OldPassword", oldPassword);
        parameters.put("NewPassword", newPassword);
        parameters.put("ClientType", "0");
        return postWithCommonParams(context, "/account/", "ModifyPassword", parameters);
    }

    /**
     * 更新令牌
     */
    public static BaseRequest updateToken(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // UserID and the stored mobile number come from the session. The mobile number goes under
        // the key UserAccout, and the AccessToken added later is the current session token.
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("UserAccout", UserSession.getMobileNumber());
        parameters.put("ClientType", "0");
        return postWithDefaultParams(context, "/account/", "UpdateToken", parameters);
    }

    /**
     * 根据账号判断是否为业主
     *
     * @param account 账号(手机号或email)
     */
    public static BaseRequest getOwnerEstate(Context context, String account) {
        Map<String, String> parameters = new HashMap<String, String>();
        // The account is taken from the argument rather than from the session, so any number can
        // be checked.
        parameters.put("Account", account);
        return postWithCommonParams(context, "/Proprietor/", "GetOwnerEstate", parameters);
    }

    /**
     * 设定子账号
     *
     * @param account  手机号
     * @param relation 关系
     * @param opType   操作类型
     * @param role     角色
     */
    public static BaseRequest editSubAccount(Context context, String account, String relation, String opType, String role) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Account", account);//手机号
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Relation", relation);//关系
        parameters.put("HouseID", UserSession.getHouseId());
        parameters.put("OpType", opType);//操作类型
        // The role argument is sent under the Password key. HouseID is the session's current
        // house, not an argument.
        parameters.put("Password", role);//角色
        return postWithDefaultParams(context, "/Proprietor/", "EditSubAccount", parameters);
    }

    /**
     * 获取子账号信息
     */
    public static BaseRequest getSubAccount(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Account", UserSession.getMobileNumber());
        // Both the account and the house come from the session, so this call needs no arguments
        // beyond the context.
        parameters.put("HouseID", UserSession.getHouseId());
        return postWithDefaultParams(context, "/Proprietor/", "GetSubAccount", parameters);
    }

    /**
     * 编辑业主信息
     *
     * @param nickname    昵称
     * @param headImageId 头像id
     */
    public static BaseRequest editOwnerInfo(Context context, String nickname, String headImageId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("Nickname", nickname);
        parameters.put("UserID", UserSession.getUserId());

        // The head image ID argument is sent under the HeadPhotoID key, and the nickname under
        // Nickname.
        parameters.put("HeadPhotoID", headImageId);
        return postWithDefaultParams(context, "/Proprietor/", "EditOwnerInfo", parameters);
    }

    /**
     * 获取业主基础信息
     */
    public static BaseRequest getOwnerInfo(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("UserID", UserSession.getUserId());
        return postWithDefaultParams(context, "/Proprietor/", "GetOwnerInfo", parameters);
    }

    /**
     * @param seqID  消息ID,从大到小排序
     * @param opType 0首屏，1向上，2向下
     */
    public static BaseRequest refreshNotificationList(Context context, int seqID, String opType) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // EStateID is sent next to the EstateID that postWithDefaultParams adds, and both come
        // from UserSession.getEstateId().
        parameters.put("EStateID", UserSession.getEstateId());
        parameters.put("BuildingID", UserSession.getBuildingId());
        // seqID is boxed to an Integer, so Gson writes it as a JSON number rather than a string.
        parameters.put("SeqID", seqID);//消息ID,从大到小排序
        // This key is the lower-case opType, unlike the OpType key used by the car-wash device
        // lists.
        parameters.put("opType", opType);//0首屏，1向上，2向下
        return postWithDefaultParams(context, "/service/", "RefreshNotificationList", parameters);
    }

    /**
     * 获取物管通知详情
     *
     * @param noticeId 通知ID
     */
    public static BaseRequest getNotificationDetail(Context context, String noticeId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("NoticeID", noticeId);
        return postWithDefaultParams(context, "/service/", "GetNotificationDetail", parameters);
    }

    /**
     * 获取我的报修或投诉列表
     */
    public static BaseRequest getMyRepairOrderList(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        return postWithDefaultParams(context, "/service/", "GetMyRepairOrderList", parameters);
    }

    /**
     * 删除维修工单
     *
     * @param orderId 订单ID
     */
    public static BaseRequest deleteRepair(Context context, String orderId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // Only the user and the order ID identify what to delete. No signature or account is
        // added.
        parameters.put("OrderID", orderId);
        return postWithDefaultParams(context, "/service/", "DeleteRepair", parameters);
    }

    /**
     * 维修工单完成
     *
     * @param orderId 订单ID
     */
    public static BaseRequest completeOrder(Context context, String orderId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("OrderID", orderId);
        // Unlike deleteRepair, this call also sends the session mobile number as Account.
        parameters.put("Account", UserSession.getMobileNumber());
        return postWithDefaultParams(context, "/service/", "CompleteOrder", parameters);
    }

    /**
     * 提交通知设定信息
     *
     * @param allSwitch 所有开关:是否提示
     */
    public static BaseRequest commitNotifySetting(Context context, String allSwitch) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // MDN carries the session mobile number. Reserve1 and Reserve2 are always sent as empty
        // strings.
        parameters.put("MDN", UserSession.getMobileNumber());
        parameters.put("AllSwitch", allSwitch);
        parameters.put("Reserve1", "");
        parameters.put("Reserve2", "");
        return postWithDefaultParams(context, "/public/", "CommitNotifySetting", parameters);
    }

    /**
     * 获取用户通知设置
     */
    public static BaseRequest getMyNotifySetting(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        return postWithDefaultParams(context, "/public/", "GetMyNotifySetting", parameters);
    }

    /**
     * 检查版本更新信息
     */
    public static BaseRequest checkVersion(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MDN", UserSession.getMobileNumber());
        // CurrentVersion is the installed app's version name, read from PhoneInfoUtil each time
        // this request is built.
        parameters.put("CurrentVersion", PhoneInfoUtil.getAppVersionName(context));
        return postWithDefaultParams(context, "/public/", "CheckVersion", parameters);
    }

    /**
     * 获取附件下载URL
     *
     * @param attachId 附件ID
     */
    public static BaseRequest getAttachUrl(Context context, String attachId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Only the attachment ID plus the default session fields are sent.
        parameters.put("AttachID", attachId);
        return postWithDefaultParams(context, "/public/", "GetAttachURL", parameters);
    }

    /**
     * 提交信息咨询
     *
     * @param content 内容
     */
    public static BaseRequest commitConsult(Context context, String content) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // The consult is scoped to the session estate through EStateID, alongside the helper's
        // EstateID.
        parameters.put("EStateID", UserSession.getEstateId());
        parameters.put("Content", content);
        return postWithDefaultParams(context, "/service/", "CommitConsult", parameters);
    }

    /**
     * 获取物管随时通列表
     */
    public static BaseRequest getMyConsult(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        return postWithDefaultParams(context, "/service/", "GetMyConsult", parameters);
    }

    /**
     * 提交意见建议
     *
     * @param type    类型
     * @param content 内容
     * @param attIDs  附件id串用"," 分隔
     */
    public static BaseRequest commitSuggestion(Context context, String type, String content, String attIDs) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("SuggestionType", type);
        // The scope is fixed to type "01" with the session estate as its value. commitTopic uses
        // the same pairing under objectScope and objectValue.
        parameters.put("ObjectScopeType", "01");
        parameters.put("ObjectScopeValue", UserSession.getEstateId());
        parameters.put("SuggestionContent", content);
        parameters.put("PublicFlag", "1");
        // NickName here comes from getUserName, whereas commitLike, commitTopic and
        // commitOrderComment use getNickName.
        parameters.put("NickName", UserSession.getUserName());
        // RIDList is sent empty when no attachment IDs are given, so it is always present.
        // AttachFlag is "1" when there are no attachments and "0" when there are. A null or empty
        // attIDs counts as no attachments.
        if (StringUtils.isEmpty(attIDs)) {
            parameters.put("AttachFlag", "1");
            parameters.put("RIDList", "");
        } else {
            parameters.put("AttachFlag", "0"); // 是否提交附件;0 是 1否
            parameters.put("RIDList", attIDs);
        }
        return postWithDefaultParams(context, "/service/", "CommitSuggestion", parameters);
    }

    /**
     * @param seqId  SeqID
     * @param opType 0首屏，1向上，2向下
     */
    public static BaseRequest getMySuggestion(Context context, int seqId, String opType) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("EStateID", UserSession.getEstateId());
        // CompanyID is included here and in refreshTopicList, but not in the notification list.
        parameters.put("CompanyID", UserSession.getCompanyId());
        parameters.put("SeqID", seqId);//SeqID
        parameters.put("opType", opType);
        return postWithDefaultParams(context, "/service/", "GetMySuggestion", parameters);
    }

    /**
     * 提交维修工单
     *
     * @param repairType  类型 (04-投诉 01－保修,05-其他)
     * @param content     内容
     * @param repairPhoto 附件
     */
    public static BaseRequest commitRepairOrder(Context context, String repairType, String content, String repairPhoto) {
        Map<String, Object> parameters = new HashMap<String, Object>();

        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("RepairType", repairType);
        parameters.put("Content", content);
        // Same attachment rule as commitSuggestion: a null or empty repairPhoto gives AttachFlag
        // "1" and an empty AttachList; otherwise the flag is "0" and the IDs are passed through as
        // given.
        if (StringUtils.isEmpty(repairPhoto)) {
            parameters.put("AttachFlag", "1"); // 是否提交附件;0 是 1否
            parameters.put("AttachList", "");// ID用","隔开
        } else {
            parameters.put("AttachFlag", "0"); // 是否提交附件;0 是 1否
            parameters.put("AttachList", repairPhoto);// ID用","隔开
        }
        // The order is tied to the session's current house, not to a house the caller chooses.
        parameters.put("HouseID", UserSession.getHouseId());
        return postWithDefaultParams(context, "/service/", "CommitRepairOrder", parameters);
    }

    /**
     * 提交维修工单评价
     *
     * @param orderId 订单ID
     * @param content 内容
     * @param level   级别
     */
    public static BaseRequest commitOrderComment(Context context, String orderId, String content, String level) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("OrderID", orderId);
        parameters.put("Level", level);
        parameters.put("Content", content);
        // The commenter's name is the session nickname, so the caller supplies only the order, the
        // text and the level.
        parameters.put("CommentName", UserSession.getNickName());
        return postWithDefaultParams(context, "/service/", "CommitOrderComment", parameters);
    }

    /**
     * 获取访客token
     */
    public static BaseRequest getVisitorToken(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // VisitorPhone is always empty here; uploadVisitor is the call that carries a phone
        // number.
        parameters.put("VisitorPhone", "");
        return postWithDefaultParams(context, "/service/", "GetVisitorToken", parameters);
    }

    /**
     * 新增访客记录
     *
     * @param entryToken   二维码内容
     * @param visitorPhone 访客手机号
     * @param expireDays   有效天数
     */
    public static BaseRequest uploadVisitor(Context context, String entryToken, String visitorPhone, int expireDays) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("EntryToken", entryToken);
        parameters.put("VisitorPhone", visitorPhone);
        // expireDays goes out as a JSON number, and no range check is made here.
        parameters.put("ExpireDays", expireDays);
        return postWithDefaultParams(context, "/service/", "UploadVisitor", parameters);
    }

    /**
     * 获取我的访客列表
     */
    public static BaseRequest getMyVisitor(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        return postWithDefaultParams(context, "/service/", "GetMyVisitor", parameters);
    }

    /**
     * 修改访客记录
     *
     * @param seqId 访客记录id
     */
    public static BaseRequest updateVisitor(Context context, int seqId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("SeqID", seqId);
        // ActionType is always the fixed string "10", so the caller chooses only which record it
        // applies to.
        parameters.put("ActionType", "10");
        return postWithDefaultParams(context, "/service/", "UpdateVisitor", parameters);
    }

    /**
     * 删除意见建议
     *
     * @param seqId 意见建议记录序号
     */
    public static BaseRequest deleteSuggestion(Context context, int seqId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("SeqID", seqId);
        return postWithDefaultParams(context, "/service/", "DeleteSuggestion", parameters);
    }

    /**
     * 获取话题标签
     */
    public static BaseRequest getTopicLabels(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // No endpoint-specific fields. The body holds only what postWithDefaultParams adds.
        return postWithDefaultParams(context, "/Topic/", "GetTopicLable", parameters);
    }

    /**
     * 获取评论列表
     *
     * @param topicID 话题ID
     * @param seqID   起始序号
     */
    public static BaseRequest getComments(Context context, String topicID, int seqID) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("TopicID", topicID);
        // seqID gives the starting sequence number for the comment page, and it is sent as a JSON
        // number.
        parameters.put("SeqID", seqID);
        parameters.put("UserID", UserSession.getUserId());

        return postWithDefaultParams(context, "/Topic/", "GetComments", parameters);
    }

    /**
     * 刷新话题列表
     *
     * @param seqId  SeqID
     * @param opType 0首屏，1向上，2向下
     */
    public static BaseRequest refreshTopicList(Context context, int seqId, String opType) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("CompanyID", UserSession.getCompanyId());
        parameters.put("EStateID", UserSession.getEstateId());
        parameters.put("SeqID", seqId);//SeqID
        // Paging uses SeqID together with opType, the same pattern as refreshNotificationList and
        // getMySuggestion.
        parameters.put("opType", opType);
        return postWithDefaultParams(context, "/Topic/", "RefreshTopicList", parameters);
    }

    /**
     * 获取话题基础信息
     *
     * @param topicId 话题ID
     */
    public static BaseRequest getTopicInfo(Context context, String topicId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("TopicID", topicId);
        return postWithDefaultParams(context, "/Topic/", "GetTopicInfo", parameters);
    }

    /**
     * 提交评论
     *
     * @param topicId      帖子ID
     * @param nickName     昵称
     * @param content      内容
     * @param terminalType 终端类型
     */
    public static BaseRequest commitComment(Context context, String topicId, String nickName, String content, String terminalType) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("TopicID", topicId);
        parameters.put("NickName", nickName);
        // The content argument is sent under the Comment key. Nickname and terminal type come from
        // the caller, not from the session.
        parameters.put("Comment", content);
        parameters.put("TerminalType", terminalType);

        return postWithDefaultParams(context, "/Topic/", "CommitComment", parameters);
    }

    /**
     * 赞一个
     *
     * @param topicId TopicID
     */
    public static BaseRequest commitLike(Context context, String topicId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("TopicID", topicId);
        // The nickname is read from the session, so a like needs only the topic ID.
        parameters.put("NickName", UserSession.getNickName());
        return postWithDefaultParams(context, "/Topic/", "CommitLike", parameters);
    }

    /**
     * 删除评论
     *
     * @param seqId seqId
     */
    public static BaseRequest deleteComment(Context context, int seqId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // Only the comment's sequence number and the user identify what to delete.
        parameters.put("SeqID", seqId);
        return postWithDefaultParams(context, "/Topic/", "DeleteComment", parameters);
    }

    /**
     * 获取点赞列表
     *
     * @param topicId topicId
     * @param seqId   seqId
     */
    public static BaseRequest getLikes(Context context, String topicId, long seqId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // seqId is a long here, unlike the int SeqID in the other paging calls. Gson writes either
        // one as a JSON number.
        parameters.put("SeqID", seqId);
        parameters.put("TopicID", topicId);
        return postWithDefaultParams(context, "/Topic/", "GetLikes", parameters);
    }

    /**
     * 提交话题
     *
     * @param labelCode  labelCode
     * @param subject    subject
     * @param attachList attachList
     */
    public static BaseRequest commitTopic(Context context, String labelCode, String subject, String attachList) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("NickName", UserSession.getNickName());
        // The topic ID is generated on the client by SocketUploader.generateOrderNo with the
        // prefix "C", rather than assigned in the response.
        parameters.put("TopicID", SocketUploader.generateOrderNo("C"));
        parameters.put("LabelCode", labelCode);
        parameters.put("objectScope", "01");
        parameters.put("objectValue", UserSession.getEstateId());
        parameters.put("Subject", subject);
        // AttachFlag follows the same rule as commitSuggestion, but RIDList below is always set to
        // attachList exactly as given.
        if (StringUtils.isEmpty(attachList))
            parameters.put("AttachFlag", "1");
        else
            parameters.put("AttachFlag", "0");
        parameters.put("RIDList", attachList);
        return postWithDefaultParams(context, "/Topic/", "CommitTopic", parameters);
    }

    /**
     * 获取小区列表(V2)
     */
    public static BaseRequest getEstateListV2(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // One timestamp serves both the LocalTime field and the signature.
        String localTime = DateUtils.nowCompact();
        String account = UserSession.getMobileNumber();
        parameters.put("EstateType", "01");
        parameters.put("Account", account);
        parameters.put("LocalTime", localTime);
        // The signature joins local time, account, the literal "01" and the secret. The literal
        // must stay equal to the EstateType value above, and the digest is not lowercased.
        String sign = localTime + account + "01" + AppConfig.signSecret;
        parameters.put("Sign", SignUtil.md5(sign));
        return postWithDefaultParams(context, "/account/", "GetEstateListV2", parameters);
    }

    /**
     * 获取小区基础信息
     *
     * @param estateId 小区Id
     */
    public static BaseRequest getEstateList(Context context, String estateId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Sends a single estate ID as EStateID, and the helper also adds the session's EstateID.
        parameters.put("EStateID", estateId);
        return postWithDefaultParams(context, "/EState/", "GetEStateList", parameters);
    }

    /**
     * 获取房屋清单
     *
     * @param buildingId 楼宇Id
     */
    public static BaseRequest getHouseList(Context context, String buildingId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("BuildingID", buildingId);
        return postWithDefaultParams(context, "/EState/", "GetHouseList", parameters);
    }

    /**
     * 获取房屋清单(V2)
     *
     * @param buildingId 楼宇Id
     */
    public static BaseRequest getHouseListV2(Context context, String buildingId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("BuildingID", buildingId);
        // Same parameters as getHouseList; only the endpoint method name differs.
        return postWithDefaultParams(context, "/EState/", "GetHouseListV2", parameters);
    }

    /**
     * 门禁控制——获取门禁信息
     *
     * @param macAddrList List<MacAddress>
     */
    public static BaseRequest getControlInfo(Context context, List<MacAddress> macAddrList) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // Gson turns the MacAddress list into a JSON array under MacAddrList, so an empty list is
        // sent as [].
        parameters.put("MacAddrList", macAddrList);
        return postWithDefaultParams(context, "/Control/", "GetControlInfo", parameters);
    }

    /**
     * 门禁控制——获取门禁信息(V2)
     */
    public static BaseRequest getControlInfoV2(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // Sends no MAC list, only the user and the default session fields.
        return postWithDefaultParams(context, "/Control/", "GetControlInfoV2", parameters);
    }

    /**
     * 提交门禁使用记录
     *
     * @param usedRecordList 门禁使用记录
     */
    public static BaseRequest putEntranceRecord(Context context, List<UsedRecord> usedRecordList) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // The UsedRecord list is serialised as a JSON array under UsedRecordList.
        parameters.put("UsedRecordList", usedRecordList);
        return postWithDefaultParams(context, "/Control/", "PutEntranceRecord", parameters);
    }

    // 获取电梯控制清单(V2)

    /**
     * 获取电梯控制清单(V2)
     */
    public static BaseRequest getDeviceV2List(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // Lift endpoint; only the user and the default session fields are sent.
        return postWithDefaultParams(context, "/Lift/", "GetDeviceV2List", parameters);
    }

    // 设置常去楼层

    /**
     * 设置常去楼层
     *
     * @param deviceId 设备ID
     * @param floor    楼层
     */
    public static BaseRequest setOftenUsedFloor(Context context, String deviceId, int floor) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("DeviceID", deviceId);
        // The floor is an int, so it goes out as a JSON number.
        parameters.put("Floor", floor);
        return postWithDefaultParams(context, "/Lift/", "SetOftenUsedFloor", parameters);
    }


    /**
     * 获取自助洗车列表
     *
     * @param longa       经度
     * @param lat         纬度
     * @param maxendLine  最大距离
     */
    public static BaseRequest getSelfServiceCarWashList(Context context, double longa, double lat, int maxendLine) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("EStateID", UserSession.getEstateId());
        parameters.put("Longitude", longa);
        parameters.put("Latitude", lat);
        parameters.put("MaxEndLine", maxendLine);
        // OpType is derived from the distance: a maxendLine of 0 or less gives "1", so 0 gives "1"
        // while 500 gives "2".
        String opType = maxendLine > 0 ? "2" : "1";
        parameters.put("OpType", opType);
        return postWithDefaultParams(context, "/CarWash/", "SelfServiceCarWashListV1", parameters);
    }

    /**
     * 获取充值机设备清单
     *
     * @param longa        经度
     * @param lat          纬度
     * @param maxendLine   最大距离
     * @param selfBarCode  条码ID
     */
    public static BaseRequest getCardDeviceList(Context context, double longa, double lat, int maxendLine,String selfBarCode) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        // BarCode is passed through as given and may be empty.
        parameters.put("BarCode", selfBarCode);//条码ID(可空)
        parameters.put("Longitude", longa);
        parameters.put("Latitude", lat);
        parameters.put("MaxEndLine", maxendLine);
        // Same rule as the car-wash list: a positive maxendLine selects "2", and otherwise "1" is
        // sent.
        String opType = maxendLine > 0 ? "2" : "1";
        parameters.put("OpType", opType);
        return postWithDefaultParams(context, "/CarWash/", "GetCardDeviceList", parameters);
    }

    /**
     * 根据订单id获取订单信息
     *
     * @param orderId 订单ID
     */
    public static BaseRequest getOrderDetailInfo(Context context, String orderId) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("OrderID", orderId);
        String localTime = DateUtils.nowCompact();
        parameters.put("LocalTime", localTime);
        //用户ID+订单ID+本地时间+Sign_Secret
        String signBuilder = UserSession.getUserId() + orderId
                + localTime + AppConfig.signSecret;
        String md5Value = SignUtil.md5(signBuilder).toLowerCase();
        parameters.put("MD5Sign", md5Value);
        return postWithDefaultParams(context, "/CarWash/", "GetOrderDetailInfo", parameters);
    }

    /**
     * 获取我的洗车记录
     *
     * @param washYear 洗车年份(默认为本年)
     * @param seqId    起始序号
     * @param opType   操作类型（0-首刷，1-下拉,2-上拉）（默认为首刷）
     */
    public static BaseRequest getCarWashRecord(Context context, String washYear, int seqId, String opType) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("WashYear", washYear);
        // seqId and opType drive paging through the year's wash records.
        parameters.put("SeqID", seqId);
        parameters.put("opType", opType);
        return postWithDefaultParams(context, "/CarWash/", "CarWashRecord", parameters);
    }

    /**
     * 根据订单ID获取洗车订单信息
     *
     * @param orderID 物业系统缴费回调时返回的OrderID
     */
    public static BaseRequest getOrderInfo(Context context, String orderID) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("OrderID", orderID);
        parameters.put("EStateID", UserSession.getEstateId());
        String localTime = DateUtils.nowCompact();
        parameters.put("LocalTime", localTime);
        //用户ID+账号+缴费单ID+小区ID+本地时间+Sign_Secret
        String signBuilder = UserSession.getUserId() + UserSession.getMobileNumber()
                + orderID + UserSession.getEstateId() + localTime + AppConfig.signSecret;
        // Unlike getOrderDetailInfo, this digest is sent without lowercasing.
        String md5Value = SignUtil.md5(signBuilder);
        parameters.put("MD5Sign", md5Value);
        return postWithDefaultParams(context, "/CarWash/", "GetOrderInfo", parameters);
    }


    /**
     * 获取收款账户信息列表
     *
     * @param functionID 功能类型
     */
    public static BaseRequest getReceiveAccountInfoList(Context context, String functionID) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("FunctionID", functionID);
        parameters.put("EStateID", UserSession.getEstateId());
        String localTime = DateUtils.nowCompact();
        parameters.put("LocalTime", localTime);
        //用户ID+账号+功能类型+小区ID+本地时间+Sign_Secret
        String signBuilder = UserSession.getUserId() + UserSession.getMobileNumber()
                + functionID + UserSession.getEstateId() + localTime + AppConfig.signSecret;
        String md5Value = SignUtil.md5(signBuilder);
        parameters.put("MD5Sign", md5Value);
        return postWithDefaultParams(context, "/CarWash/", "GetReceiveAccountInfoList", parameters);
    }

    /**
     * 获取我的充值记录
     *
     * @param chargeYear 充值年份（默认为本年）
     * @param seqId      起始序号 ,第一次传0（默认为0）
     * @param opType     操作类型（0-首刷，1-下拉，2-获取更多）
     */
    public static BaseRequest getChargeRecord(Context context, String chargeYear, int seqId, String opType) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("ChargeYear", chargeYear);
        parameters.put("SeqID", seqId);
        // Paging works as in getCarWashRecord, keyed by the charge year.
        parameters.put("opType", opType);
        return postWithDefaultParams(context, "/CarWash/", "ChargeRecord", parameters);
    }

    /**
     * 获取洗车账户信息
     *
     * @param totalFeeOnly 是否只返回总金额
     */
    public static BaseRequest getCarWashAccountInfo(Context context, String totalFeeOnly) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        // Version is a fixed literal, not the app version. TotalFeeOnly passes the caller's string
        // straight through.
        parameters.put("Version", "20180315");
        parameters.put("TotalFeeOnly", totalFeeOnly);
        return postWithDefaultParams(context, "/CarWash/", "GetCarWashAccountInfo", parameters);
    }

    /**
     * 用户发起充值及查询设备充值状态
     *
     * @param barCode 扫描得到的二维码串
     */
    public static BaseRequest cardCharge(Context context, String barCode) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        // The scanned code is sent unchanged as BarCode, and no signature is added.
        parameters.put("BarCode", barCode);
        return postWithDefaultParams(context, "/CarWash/", "CardCharge", parameters);
    }

    /**
     * 根据用户账号生成车位停车会员校验码
     */
    public static BaseRequest createCarWashingBarcode(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // Only the session identity is sent; the code is produced in the response.
        parameters.put("Account", UserSession.getMobileNumber());
        return postWithDefaultParams(context, "/CarWash/", "CreateCarWashingBarcode", parameters);
    }

    /**
     * 根据条码获取洗车订单信息(V2)
     *
     * @param barCode 条码
     */
    public static BaseRequest getOrderInfoV2(Context context, String barCode) {
        // The timestamp is taken before the map is built, and it feeds both LocalTime and the
        // signature.
        String localTime = DateUtils.nowCompact();
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        parameters.put("Account", UserSession.getMobileNumber());
        parameters.put("BarCode", barCode);
        parameters.put("LocalTime", localTime);
        //用户ID+账号+条码+本地时间+Sign_Secret
        String signBuilder = UserSession.getUserId() + UserSession.getMobileNumber()
                + barCode + localTime + AppConfig.signSecret;
        // Lowercased like getOrderDetailInfo, unlike getOrderInfo and getReceiveAccountInfoList.
        String md5Value = SignUtil.md5(signBuilder).toLowerCase();
        parameters.put("MD5Sign", md5Value);
        return postWithDefaultParams(context, "/CarWash/", "GetOrderInfoV2", parameters);
    }

    /**
     * 获取启动广告图片
     */
    public static BaseRequest getStartADInfo(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Account", UserSession.getMobileNumber());
        // postWithDefaultParams writes AccessToken after this line, so this entry is replaced by
        // the same session token.
        parameters.put("AccessToken", UserSession.getToken());
        parameters.put("EStateID", UserSession.getEstateId());
        return postWithDefaultParams(context, "/public/", "GetStartADInfo", parameters);
    }

    /**
     * 获取我的界面顶部轮播图片
     */
    public static BaseRequest getMineTop(Context context) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", UserSession.getUserId());
        // As in getStartADInfo, this AccessToken is overwritten by the helper with the same
        // session token.
        parameters.put("AccessToken", UserSession.getToken());
        return postWithDefaultParams(context, "/public/", "MineTop", parameters);
    }
}
