// Stand-in for the estate backend: the JSON API. Each call is {"<Method>Request":{…}} in the form field "json",
// answered by {"<Method>Response":{"ResultCode":…,"ResultDesc":…,…}}, computed from StubState and the request.
package com.elsavo.stub;

import com.elsavo.stub.StubState.Ad;
import com.elsavo.stub.StubState.AdPic;
import com.elsavo.stub.StubState.BarSession;
import com.elsavo.stub.StubState.Bill;
import com.elsavo.stub.StubState.Binding;
import com.elsavo.stub.StubState.Building;
import com.elsavo.stub.StubState.CarAccount;
import com.elsavo.stub.StubState.Card;
import com.elsavo.stub.StubState.Charge;
import com.elsavo.stub.StubState.Comment;
import com.elsavo.stub.StubState.Consult;
import com.elsavo.stub.StubState.Coupon;
import com.elsavo.stub.StubState.Door;
import com.elsavo.stub.StubState.Estate;
import com.elsavo.stub.StubState.FileRec;
import com.elsavo.stub.StubState.Flow;
import com.elsavo.stub.StubState.House;
import com.elsavo.stub.StubState.Label;
import com.elsavo.stub.StubState.Lift;
import com.elsavo.stub.StubState.Like;
import com.elsavo.stub.StubState.Merchant;
import com.elsavo.stub.StubState.Notice;
import com.elsavo.stub.StubState.Pass;
import com.elsavo.stub.StubState.PayOrder;
import com.elsavo.stub.StubState.Repair;
import com.elsavo.stub.StubState.Suggestion;
import com.elsavo.stub.StubState.Token;
import com.elsavo.stub.StubState.Topic;
import com.elsavo.stub.StubState.User;
import com.elsavo.stub.StubState.VCode;
import com.elsavo.stub.StubState.Wash;
import com.elsavo.stub.StubState.Washer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

public class StubApi {

    private static final Logger LOG = Logger.getLogger("StubApi");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Every method and the menu it is called under. */
    static final Map<String, String> MENUS = new HashMap<String, String>();

    /** Calls answered without an AccessToken. */
    static final Set<String> OPEN = new HashSet<String>(Arrays.asList("CommitTermInfo", "VerifyAccount",
            "VerifyPassword", "GetVCode", "CheckVCode", "Logon", "UserReg", "SetPassword", "ActivateAccount",
            "GetEstateListV2", "CheckVersion"));

    static {
        menu("comm", "CommitTermInfo");
        menu("account", "VerifyAccount", "VerifyPassword", "UserReg", "SetPassword", "ModifyPassword",
                "ActivateAccount", "GetVCode", "CheckVCode", "Logon", "UpdateToken", "BindHouse", "DeleteHouserInfo",
                "GetEstateListV2");
        menu("Proprietor", "GetOwnerEstate", "EditSubAccount", "GetSubAccount", "EditOwnerInfo", "GetOwnerInfo");
        menu("service", "RefreshNotificationList", "GetNotificationDetail", "GetMyRepairOrderList",
                "CommitRepairOrder", "DeleteRepair", "CompleteOrder", "CommitOrderComment", "CommitConsult",
                "GetMyConsult", "CommitSuggestion", "GetMySuggestion", "DeleteSuggestion", "GetVisitorToken",
                "UploadVisitor", "GetMyVisitor", "UpdateVisitor");
        menu("public", "CommitNotifySetting", "GetMyNotifySetting", "CheckVersion", "GetAttachURL", "GetStartADInfo",
                "MineTop");
        menu("Topic", "GetTopicLable", "RefreshTopicList", "GetTopicInfo", "CommitTopic", "GetComments",
                "CommitComment", "CommitLike", "DeleteComment", "GetLikes");
        menu("EState", "GetEStateList", "GetHouseListV2", "GetHouseList");
        menu("Control", "GetControlInfo", "GetControlInfoV2", "PutEntranceRecord");
        menu("Lift", "GetDeviceV2List", "SetOftenUsedFloor");
        menu("CarWash", "SelfServiceCarWashListV1", "GetCardDeviceList", "GetOrderDetailInfo", "CarWashRecord",
                "GetOrderInfo", "GetReceiveAccountInfoList", "ChargeRecord", "GetCarWashAccountInfo", "CardCharge",
                "CreateCarWashingBarcode", "GetOrderInfoV2");
    }

    private static void menu(String menu, String... methods) {
        for (String m : methods) {
            MENUS.put(m, menu);
        }
    }

    /** A refused call: the code and its description. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private final StubState s;
    private final StubStaff staff;

    StubApi(StubState state, StubStaff staff) {
        this.s = state;
        this.staff = staff;
    }

    /** Answers one call; null when the menu does not hold the method. */
    String handle(String menu, String method, String json) {
        if (!menu.equals(MENUS.get(method))) {
            return null;
        }
        JsonObject r = new JsonObject();
        JsonObject q;
        try {
            q = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(method + "Request");
        } catch (Exception e) {
            q = null;
        }
        r.addProperty("ResultCode", 0);
        r.addProperty("ResultDesc", "ok");
        r.addProperty("APPID", q == null ? "" : str(q, "APPID"));
        r.addProperty("CALLID", q == null ? "" : str(q, "CALLID"));
        r.addProperty("ServerTime", StubState.compactNow());
        r.addProperty("ServerID", s.seed.serverId);
        List<Runnable> after = new ArrayList<Runnable>();
        try {
            if (q == null) {
                throw new Refused(10001, "no " + method + "Request");
            }
            synchronized (s) {
                User u = null;
                if (!OPEN.contains(method) && !("GetStartADInfo".equals(method) && str(q, "AccessToken").isEmpty())) {
                    u = tokenUser(str(q, "AccessToken"));
                }
                dispatch(method, q, r, u, after);
            }
        } catch (Refused e) {
            r.addProperty("ResultCode", e.code);
            r.addProperty("ResultDesc", e.getMessage());
        }
        for (Runnable task : after) {
            task.run();
        }
        JsonObject root = new JsonObject();
        root.add(method + "Response", r);
        return GSON.toJson(root);
    }

    private User tokenUser(String token) {
        if (token.isEmpty()) {
            throw new Refused(50011, "no AccessToken");
        }
        Token t = s.tokens.get(token);
        User u = t == null ? null : s.user(t.userId);
        if (u == null) {
            throw new Refused(50012, "unknown AccessToken");
        }
        if (t.expires < System.currentTimeMillis()) {
            s.tokens.remove(token);
            throw new Refused(50013, "AccessToken expired");
        }
        return u;
    }

    private void dispatch(String m, JsonObject q, JsonObject r, User u, List<Runnable> after) {
        switch (m) {
            case "CommitTermInfo": commitTermInfo(r); break;
            case "VerifyAccount": verifyAccount(q, r); break;
            case "VerifyPassword": verifyPassword(q, r, after); break;
            case "UserReg": userReg(q, r); break;
            case "SetPassword": setPassword(q, r); break;
            case "ModifyPassword": modifyPassword(q, u); break;
            case "ActivateAccount": activateAccount(q, r); break;
            case "GetVCode": getVCode(q); break;
            case "CheckVCode": checkVCode(q); break;
            case "Logon": logon(q, r, after); break;
            case "UpdateToken": updateToken(r, u); break;
            case "BindHouse": bindHouse(q, u); break;
            case "DeleteHouserInfo": deleteHouse(q, u); break;
            case "GetEstateListV2": estateListV2(q, r); break;
            case "GetOwnerEstate": ownerEstate(r, u); break;
            case "EditSubAccount": editSubAccount(q, r, u); break;
            case "GetSubAccount": subAccounts(q, r, u); break;
            case "EditOwnerInfo": editOwnerInfo(q, u); break;
            case "GetOwnerInfo": ownerInfo(r, u); break;
            case "RefreshNotificationList": notices(q, r, u); break;
            case "GetNotificationDetail": noticeDetail(q, r, u); break;
            case "GetMyRepairOrderList": repairs(r, u); break;
            case "CommitRepairOrder": commitRepair(q, u); break;
            case "DeleteRepair": deleteRepair(q, u); break;
            case "CompleteOrder": moveRepair(q, u, "02", "10"); break;
            case "CommitOrderComment": commentRepair(q, u); break;
            case "CommitConsult": commitConsult(q, u); break;
            case "GetMyConsult": consults(r, u); break;
            case "CommitSuggestion": commitSuggestion(q, u); break;
            case "GetMySuggestion": suggestions(q, r, u); break;
            case "DeleteSuggestion": deleteSuggestion(q, u); break;
            case "GetVisitorToken": visitorToken(r, u); break;
            case "UploadVisitor": uploadVisitor(q, u); break;
            case "GetMyVisitor": visitors(r, u); break;
            case "UpdateVisitor": updateVisitor(q, u); break;
            case "CommitNotifySetting": commitNotifySetting(q, u); break;
            case "GetMyNotifySetting": r.addProperty("AllSwitch", u.notifySwitch); break;
            case "CheckVersion": checkVersion(q, r); break;
            case "GetAttachURL": r.addProperty("AttachURL", s.fileUrl(file(str(q, "AttachID")).fileNo)); break;
            case "GetStartADInfo": startAd(q, r); break;
            case "MineTop": mineTop(r, u); break;
            case "GetTopicLable": labels(r); break;
            case "RefreshTopicList": topics(q, r, u); break;
            case "GetTopicInfo": topicInfo(q, r); break;
            case "CommitTopic": commitTopic(q, r, u); break;
            case "GetComments": comments(q, r); break;
            case "CommitComment": commitComment(q, r, u); break;
            case "CommitLike": commitLike(q, r, u); break;
            case "DeleteComment": deleteComment(q, u); break;
            case "GetLikes": likes(q, r); break;
            case "GetEStateList": buildings(q, r); break;
            case "GetHouseListV2": houses(q, r); break;
            case "GetHouseList": residents(q, r); break;
            case "GetControlInfo": doors(q, r, u, true); break;
            case "GetControlInfoV2": doors(q, r, u, false); break;
            case "PutEntranceRecord": entranceRecords(q); break;
            case "GetDeviceV2List": lifts(r, u); break;
            case "SetOftenUsedFloor": oftenFloor(q, u); break;
            case "SelfServiceCarWashListV1": washers(q, r, u, false); break;
            case "GetCardDeviceList": washers(q, r, u, true); break;
            case "GetOrderDetailInfo": orderDetail(q, r, u); break;
            case "CarWashRecord": washRecords(q, r, u); break;
            case "GetOrderInfo": payOrder(q, r, u); break;
            case "GetReceiveAccountInfoList": merchants(q, r, u); break;
            case "ChargeRecord": chargeRecords(q, r, u); break;
            case "GetCarWashAccountInfo": carAccount(q, r, u); break;
            case "CardCharge": cardCharge(q, r, u); break;
            case "CreateCarWashingBarcode": barcode(r, u); break;
            case "GetOrderInfoV2": barcodeOrder(q, r, u); break;
            default: throw new Refused(10404, "unknown method " + m);
        }
    }

    // ---- helpers

    static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject q, String key) {
        try {
            return (int) Double.parseDouble(str(q, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject q, String key) {
        try {
            return Double.parseDouble(str(q, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON object of key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static void put(JsonObject r, Object... kv) {
        JsonObject o = obj(kv);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
    }

    static void need(boolean ok, int code, String desc) {
        if (!ok) {
            throw new Refused(code, desc);
        }
    }

    private void sign(boolean ok) {
        need(ok, 10003, "bad sign");
    }

    private static boolean isMobile(String account) {
        return account.matches("1\\d{10}");
    }

    private FileRec file(String fileNo) {
        FileRec f = s.files.get(fileNo);
        need(f != null, 10006, "no such file " + fileNo);
        return f;
    }

    private List<String> files(String commaList) {
        List<String> list = s.fileList(commaList);
        need(list != null, 10006, "unknown attachment");
        return list;
    }

    private String estateOf(JsonObject q) {
        return str(q, "EStateID").isEmpty() ? str(q, "EstateID") : str(q, "EStateID");
    }

    private void resident(User u, String estateId) {
        need(s.livesIn(u, estateId), 10007, "not a resident of " + estateId);
    }

    /** Paging by SeqID: "1" newer than seqId, "2" older, else the first page; newest first. */
    static boolean inPage(int seq, int seqId, String opType) {
        return "1".equals(opType) ? seq > seqId : !"2".equals(opType) || seq < seqId;
    }

    static <T> List<T> cap(List<T> list, int size) {
        return list.size() > size ? new ArrayList<T>(list.subList(0, size)) : list;
    }

    private void verification(String account, String... funcTypes) {
        for (String f : funcTypes) {
            Long until = s.verified.get(account + "/" + f);
            if (until != null && until > System.currentTimeMillis()) {
                s.verified.remove(account + "/" + f);
                return;
            }
        }
        throw new Refused(10004, "SMS code not verified");
    }

    /** Issues a token and puts the sign-in fields; the XMPP account is set up after the lock is let go. */
    private void signIn(JsonObject r, final User u, final String xmppPassword, List<Runnable> after) {
        Token t = s.issueToken(u);
        put(r, "UserID", u.id, "AccessToken", t.token, "ValidDate", StubState.format(t.expires), "NickName", u.nickname);
        if (after == null) {
            LOG.info("XMPP password of " + u.mobile + " unknown here (only its digest is sent); account left as is");
            return;
        }
        after.add(new Runnable() {
            @Override
            public void run() {
                staff.xmppAccount(u.mobile, xmppPassword);
            }
        });
    }

    // ---- /comm/, /account/

    private void commitTermInfo(JsonObject r) {
        String appId = String.valueOf(20000001 + s.appIds.size());
        s.appIds.add(appId);
        r.addProperty("APPID", appId);
    }

    private void verifyAccount(JsonObject q, JsonObject r) {
        User u = s.user(str(q, "Account"));
        r.addProperty("Status", u == null ? "00" : u.status);
    }

    private void verifyPassword(JsonObject q, JsonObject r, List<Runnable> after) {
        User u = s.user(str(q, "Account"));
        need(u != null && ("01".equals(u.status) || "04".equals(u.status)) && u.passwordHash != null
                && u.passwordHash.equalsIgnoreCase(str(q, "Password")), 10002, "wrong account or password");
        signIn(r, u, u.password, u.password == null ? null : after);
    }

    private void userReg(JsonObject q, JsonObject r) {
        String account = str(q, "Account");
        sign(s.signOk(str(q, "Sign"), str(q, "LocalTime"), account, str(q, "NewPassword")));
        User u = s.user(account);
        need(u == null || "00".equals(u.status), 10005, "account exists");
        need(!str(q, "NewPassword").isEmpty(), 10001, "no password");
        verification(account, "2");
        if (u == null) {
            u = new User();
            u.id = s.nextUserId();
            u.mobile = account;
            s.seed.users.add(u);
        }
        u.status = "01";
        u.passwordHash = str(q, "NewPassword").toLowerCase();
        u.password = null;
        u.nickname = str(q, "NickName");
        signIn(r, u, null, null);
    }

    private void setPassword(JsonObject q, JsonObject r) {
        String account = str(q, "Account");
        User u = s.user(account);
        need(u != null, 10006, "no such account");
        need(!str(q, "NewPassword").isEmpty(), 10001, "no password");
        if (!"03".equals(u.status)) {
            verification(account, "1", "0");
        }
        u.passwordHash = str(q, "NewPassword").toLowerCase();
        u.password = null;
        if (!str(q, "NickName").isEmpty()) {
            u.nickname = str(q, "NickName");
        }
        if (!"04".equals(u.status)) {
            u.status = "01";
        }
        signIn(r, u, null, null);
    }

    private void modifyPassword(JsonObject q, User u) {
        need(u.mobile.equals(str(q, "Account")), 10007, "not your account");
        need(u.passwordHash != null && u.passwordHash.equalsIgnoreCase(str(q, "OldPassword")), 10002, "wrong password");
        need(!str(q, "NewPassword").isEmpty(), 10001, "no password");
        u.passwordHash = str(q, "NewPassword").toLowerCase();
        u.password = null;
    }

    private void activateAccount(JsonObject q, JsonObject r) {
        User u = s.user(str(q, "Account"));
        need(u != null && "02".equals(u.status), 10007, "account not waiting for activation");
        verification(u.mobile, "0");
        u.status = "03";
        signIn(r, u, null, null);
    }

    private void getVCode(JsonObject q) {
        String account = str(q, "Account");
        String func = str(q, "FuncType");
        sign(s.signOk(str(q, "MD5Sign"), str(q, "APPID"), account, func, str(q, "ClientType"), str(q, "LocalTime")));
        need(isMobile(account), 10001, "not a mobile number");
        User u = s.user(account);
        need(!"1".equals(func) || u != null, 10006, "no such account");
        need(!"2".equals(func) || u == null || "00".equals(u.status), 10005, "account exists");
        need(!"0".equals(func) || (u != null && "02".equals(u.status)), 10007, "account not waiting for activation");
        VCode c = new VCode();
        c.code = s.digits(6);
        c.expires = System.currentTimeMillis() + StubState.VCODE_MILLIS;
        s.vcodes.put(account + "/" + func, c);
        s.lastSms.put(account, c.code);
        s.lastSms.put(account + "/" + func, c.code);
        LOG.info("SMS to " + account + " (FuncType " + func + "): " + c.code);
    }

    /** Takes the code if it is the latest unexpired one for the account and purpose. */
    private void takeCode(String account, String func, String code) {
        VCode c = s.vcodes.get(account + "/" + func);
        need(c != null && c.expires > System.currentTimeMillis() && c.code.equals(code), 10004, "wrong or expired code");
        s.vcodes.remove(account + "/" + func);
    }

    private void checkVCode(JsonObject q) {
        takeCode(str(q, "Account"), str(q, "FuncType"), str(q, "VCode"));
        s.verified.put(str(q, "Account") + "/" + str(q, "FuncType"), System.currentTimeMillis() + StubState.VCODE_MILLIS);
    }

    private void logon(JsonObject q, JsonObject r, List<Runnable> after) {
        String account = str(q, "Account");
        String code = str(q, "VCode");
        sign(s.signOk(str(q, "Sign"), str(q, "LocalTime"), account, code));
        takeCode(account, "3", code);
        User u = s.user(account);
        if (u == null) {
            u = new User();
            u.id = s.nextUserId();
            u.mobile = account;
            u.status = "03";
            s.seed.users.add(u);
        }
        signIn(r, u, code, after);
    }

    private void updateToken(JsonObject r, User u) {
        Token t = s.issueToken(u);
        put(r, "AccessToken", t.token, "ValidDate", StubState.format(t.expires));
    }

    private void bindHouse(JsonObject q, User u) {
        need(u.mobile.equals(str(q, "Account")), 10007, "not your account");
        need(s.house(str(q, "HouseID")) != null, 10006, "no such house");
        List<String> attach = files(str(q, "AttachList"));
        need(!attach.isEmpty(), 10001, "no photos");
        Binding b = s.binding(u.mobile, str(q, "HouseID"));
        need(b == null || !"1".equals(b.audit), 10005, "house already bound");
        if (b == null) {
            b = new Binding();
            b.mobile = u.mobile;
            b.houseId = str(q, "HouseID");
            s.seed.bindings.add(b);
        }
        b.audit = "0";
        b.desc = "";
        b.attach = attach;
        b.time = StubState.now();
        if (!str(q, "OwnerName").isEmpty() && u.ownerName.isEmpty()) {
            u.ownerName = str(q, "OwnerName");
        }
    }

    private void deleteHouse(JsonObject q, User u) {
        need(u.mobile.equals(str(q, "Account")), 10007, "not your account");
        Binding b = s.binding(u.mobile, str(q, "HouseID"));
        need(b != null, 10006, "no such binding");
        s.seed.bindings.remove(b);
    }

    private void estateListV2(JsonObject q, JsonObject r) {
        sign(s.signOk(str(q, "Sign"), str(q, "LocalTime"), str(q, "Account"), str(q, "EstateType")));
        JsonArray a = new JsonArray();
        for (Estate e : s.seed.estates) {
            if (e.type.equals(str(q, "EstateType"))) {
                a.add(obj("EstateID", e.id, "EStateName", e.name));
            }
        }
        r.add("EstateList", a);
    }

    // ---- /Proprietor/

    private void ownerEstate(JsonObject r, User u) {
        List<Binding> list = new ArrayList<Binding>();
        if ("04".equals(u.status)) {
            User owner = s.user(u.parent);
            Binding b = owner == null ? null : s.binding(owner.mobile, u.subHouse);
            if (b != null) {
                list.add(b);
            }
        } else {
            for (Binding b : s.seed.bindings) {
                if (b.mobile.equals(u.mobile)) {
                    list.add(b);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (Binding b : list) {
            Object[] h = s.house(b.houseId);
            Estate e = (Estate) h[0];
            Building bd = (Building) h[1];
            House hs = (House) h[2];
            a.add(obj("EStateID", e.id, "EStateName", e.name, "AreaCode", e.areaCode, "AreaName", e.areaName,
                    "BuildingID", bd.id, "BuildingName", bd.name, "BuildingType", bd.type, "HouseID", hs.id,
                    "HouseName", hs.name, "CompanyID", e.companyId, "CompanyName", e.companyName,
                    "AuditStatus", b.audit, "AuditDesc", b.desc, "AttachList", s.attachments(b.attach)));
        }
        r.add("EStateList", a);
    }

    private void editSubAccount(JsonObject q, JsonObject r, User u) {
        need(!"04".equals(u.status), 10007, "a sub-account cannot make sub-accounts");
        String houseId = str(q, "HouseID");
        Binding b = s.binding(u.mobile, houseId);
        need(b != null && "1".equals(b.audit), 10007, "not the owner of " + houseId);
        String account = str(q, "Account");
        if ("0".equals(str(q, "OpType"))) {
            need(isMobile(account), 10001, "not a mobile number");
            need(s.user(account) == null, 10005, "account exists");
            need(!str(q, "Password").isEmpty(), 10001, "no password");
            User sub = new User();
            sub.id = s.nextUserId();
            sub.mobile = account;
            sub.status = "04";
            sub.password = str(q, "Password");
            sub.passwordHash = StubState.sha256(sub.password);
            sub.parent = u.id;
            sub.subHouse = houseId;
            sub.relation = str(q, "Relation");
            sub.subId = s.nextSeq();
            sub.subTime = StubState.now();
            s.seed.users.add(sub);
        } else if ("1".equals(str(q, "OpType"))) {
            User sub = s.user(account);
            need(sub != null && sub.parent == u.id && "04".equals(sub.status), 10006, "no such sub-account");
            s.seed.users.remove(sub);
            s.dropTokens(sub.id);
        } else {
            throw new Refused(10001, "bad OpType");
        }
        r.addProperty("Owner", u.ownerName.isEmpty() ? u.nickname : u.ownerName);
    }

    private void subAccounts(JsonObject q, JsonObject r, User u) {
        JsonArray a = new JsonArray();
        for (User sub : s.seed.users) {
            if (sub.parent == u.id && "04".equals(sub.status)
                    && (str(q, "HouseID").isEmpty() || str(q, "HouseID").equals(sub.subHouse))) {
                a.add(obj("SubID", sub.subId, "Account", sub.mobile, "Relation", sub.relation, "UpdateTime", sub.subTime));
            }
        }
        r.add("SAList", a);
    }

    private void editOwnerInfo(JsonObject q, User u) {
        if (!str(q, "HeadPhotoID").isEmpty()) {
            u.head = file(str(q, "HeadPhotoID")).fileNo;
        }
        if (q.has("Nickname") && !q.get("Nickname").isJsonNull()) {
            u.nickname = str(q, "Nickname");
        }
    }

    private void ownerInfo(JsonObject r, User u) {
        put(r, "Nickname", u.nickname, "HeadPhotoID", s.headUrl(u), "OwnerName", u.ownerName, "UserType", u.status);
    }

    // ---- /service/: notices

    private List<Notice> noticesOf(String estateId, String buildingId) {
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : s.seed.notices) {
            if (n.estateId.equals(estateId) && (n.buildingId.isEmpty() || n.buildingId.equals(buildingId))) {
                list.add(n);
            }
        }
        Collections.sort(list, new Comparator<Notice>() {
            @Override
            public int compare(Notice a, Notice b) {
                return b.seq - a.seq;
            }
        });
        return list;
    }

    private JsonObject notice(Notice n) {
        return obj("SeqID", n.seq, "NoticeID", n.id, "Subject", n.subject, "Content", n.content,
                "PublicDate", n.publicDate, "ExpireDate", n.expireDate, "StaffID", n.staffId, "MCName", n.mcName,
                "AttachFlag", n.attach.isEmpty() ? "1" : "0", "RIDList", s.attachments(n.attach));
    }

    private void notices(JsonObject q, JsonObject r, User u) {
        resident(u, estateOf(q));
        List<Notice> page = new ArrayList<Notice>();
        for (Notice n : noticesOf(estateOf(q), str(q, "BuildingID"))) {
            if (inPage(n.seq, num(q, "SeqID"), str(q, "opType"))) {
                page.add(n);
            }
        }
        JsonArray a = new JsonArray();
        for (Notice n : cap(page, 20)) {
            a.add(notice(n));
        }
        r.add("NotificationList", a);
    }

    private void noticeDetail(JsonObject q, JsonObject r, User u) {
        for (Notice n : s.seed.notices) {
            if (n.id.equals(str(q, "NoticeID"))) {
                resident(u, n.estateId);
                merge(r, notice(n));
                return;
            }
        }
        throw new Refused(10006, "no such notice");
    }

    private static void merge(JsonObject r, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
    }

    // ---- repairs

    private Repair repair(JsonObject q, User u) {
        for (Repair o : s.seed.repairs) {
            if (o.id.equals(str(q, "OrderID")) && o.userId == u.id) {
                return o;
            }
        }
        throw new Refused(10006, "no such order");
    }

    static void flow(Repair o, String status, String remark) {
        Flow f = new Flow();
        f.status = status;
        f.time = StubState.now();
        f.remark = remark == null ? "" : remark;
        o.flow.add(f);
        o.status = status;
    }

    private void repairs(JsonObject r, User u) {
        JsonArray a = new JsonArray();
        for (int i = s.seed.repairs.size() - 1; i >= 0; i--) {
            Repair o = s.seed.repairs.get(i);
            if (o.userId != u.id) {
                continue;
            }
            JsonArray flows = new JsonArray();
            for (Flow f : o.flow) {
                flows.add(obj("Status", f.status, "UpdateTime", f.time, "Remark", f.remark));
            }
            a.add(obj("OrderID", o.id, "UserID", o.userId, "Status", o.status, "ApplyTime", o.applyTime,
                    "RepairContent", o.content, "RepairType", o.type, "AttachFlag", o.attach.isEmpty() ? "1" : "0",
                    "CommentContent", o.commentContent, "CommentName", o.commentName, "CommentTime", o.commentTime,
                    "CommenterUserID", o.commentTime.isEmpty() ? "" : String.valueOf(o.userId),
                    "AttachList", s.attachments(o.attach), "StatusFlowList", flows));
        }
        put(r, "OrderNum", a.size(), "RepairList", a);
    }

    private boolean hasHome(User u, String houseId) {
        for (Object[] h : s.homes(u)) {
            if (((House) h[2]).id.equals(houseId)) {
                return true;
            }
        }
        return false;
    }

    private void commitRepair(JsonObject q, User u) {
        need(hasHome(u, str(q, "HouseID")), 10007, "not your house");
        need(!str(q, "Content").isEmpty(), 10001, "no content");
        Repair o = new Repair();
        o.id = "R" + StubState.compactNow() + s.nextSeq();
        o.userId = u.id;
        o.houseId = str(q, "HouseID");
        o.type = str(q, "RepairType");
        o.content = str(q, "Content");
        o.applyTime = StubState.now();
        o.attach = files(str(q, "AttachList"));
        flow(o, "00", "");
        s.seed.repairs.add(o);
    }

    private void deleteRepair(JsonObject q, User u) {
        Repair o = repair(q, u);
        need("00".equals(o.status), 10007, "the order is already being handled");
        s.seed.repairs.remove(o);
    }

    private void moveRepair(JsonObject q, User u, String from, String to) {
        Repair o = repair(q, u);
        need(from.equals(o.status), 10007, "the order is not in status " + from);
        flow(o, to, "");
    }

    private void commentRepair(JsonObject q, User u) {
        Repair o = repair(q, u);
        need("10".equals(o.status), 10007, "the order is not completed");
        o.level = str(q, "Level");
        o.commentContent = str(q, "Content");
        o.commentName = str(q, "CommentName");
        o.commentTime = StubState.now();
        flow(o, "20", "");
    }

    // ---- consults, suggestions

    private void commitConsult(JsonObject q, User u) {
        resident(u, estateOf(q));
        need(!str(q, "Content").isEmpty(), 10001, "no content");
        Consult c = new Consult();
        c.seq = s.nextSeq();
        c.userId = u.id;
        c.estateId = estateOf(q);
        c.content = str(q, "Content");
        c.date = StubState.now();
        s.seed.consults.add(c);
    }

    private void consults(JsonObject r, User u) {
        JsonArray a = new JsonArray();
        for (int i = s.seed.consults.size() - 1; i >= 0; i--) {
            Consult c = s.seed.consults.get(i);
            if (c.userId == u.id) {
                a.add(obj("SeqID", c.seq, "Content", c.content, "ConsultDate", c.date, "FeedbackContent", c.reply,
                        "FeedbackTime", c.replyTime, "ReplyerID", c.replyerId, "ReplyerName", c.replyerName));
            }
        }
        r.add("VisitorList", a);
    }

    private void commitSuggestion(JsonObject q, User u) {
        resident(u, str(q, "ObjectScopeValue"));
        need(!str(q, "SuggestionContent").isEmpty(), 10001, "no content");
        Suggestion g = new Suggestion();
        g.seq = s.nextSeq();
        g.userId = u.id;
        g.estateId = str(q, "ObjectScopeValue");
        g.type = str(q, "SuggestionType");
        g.content = str(q, "SuggestionContent");
        g.putTime = StubState.now();
        g.nick = str(q, "NickName").isEmpty() ? u.nickname : str(q, "NickName");
        g.publicFlag = str(q, "PublicFlag");
        g.attach = files(str(q, "RIDList"));
        s.seed.suggestions.add(g);
    }

    private void suggestions(JsonObject q, JsonObject r, User u) {
        resident(u, estateOf(q));
        List<Suggestion> page = new ArrayList<Suggestion>();
        for (int i = s.seed.suggestions.size() - 1; i >= 0; i--) {
            Suggestion g = s.seed.suggestions.get(i);
            if (g.estateId.equals(estateOf(q)) && ("1".equals(g.publicFlag) || g.userId == u.id)
                    && inPage(g.seq, num(q, "SeqID"), str(q, "opType"))) {
                page.add(g);
            }
        }
        JsonArray a = new JsonArray();
        for (Suggestion g : cap(page, 50)) {
            a.add(obj("SeqID", g.seq, "UserID", g.userId, "SuggestionType", g.type, "SuggestionContent", g.content,
                    "PutTime", g.putTime, "NickName", g.nick, "FeedbackContent", g.reply, "FeedbackTime", g.replyTime,
                    "ReplyerName", g.replyerName));
        }
        r.add("SuggestionList", a);
    }

    private void deleteSuggestion(JsonObject q, User u) {
        for (Suggestion g : s.seed.suggestions) {
            if (g.seq == num(q, "SeqID") && g.userId == u.id) {
                need(g.reply.isEmpty(), 10007, "the suggestion has a reply");
                s.seed.suggestions.remove(g);
                return;
            }
        }
        throw new Refused(10006, "no such suggestion");
    }

    // ---- visitor passes

    private void visitorToken(JsonObject r, User u) {
        need(!s.homes(u).isEmpty(), 10007, "no house");
        String token;
        do {
            token = s.digits(6);
        } while (s.visitorTokens.containsKey(token) || activePass(token) != null);
        s.visitorTokens.put(token, u.id);
        r.addProperty("EntryToken", token);
    }

    private Pass activePass(String token) {
        for (Pass p : s.passes) {
            if (p.token.equals(token) && !p.cancelled && StubState.parse(p.expireTime) > System.currentTimeMillis()) {
                return p;
            }
        }
        return null;
    }

    private void uploadVisitor(JsonObject q, User u) {
        Long owner = s.visitorTokens.get(str(q, "EntryToken"));
        need(owner != null && owner == u.id, 10006, "unknown entry token");
        int days = num(q, "ExpireDays");
        need(days >= 1 && days <= 30, 10001, "bad ExpireDays");
        need(!str(q, "VisitorPhone").isEmpty(), 10001, "no visitor phone");
        s.visitorTokens.remove(str(q, "EntryToken"));
        Pass p = new Pass();
        p.seq = s.nextSeq();
        p.userId = u.id;
        p.token = str(q, "EntryToken");
        p.phone = str(q, "VisitorPhone");
        p.createTime = StubState.now();
        p.expireTime = StubState.format(System.currentTimeMillis() + days * 86400000L);
        s.passes.add(p);
    }

    private void visitors(JsonObject r, User u) {
        JsonArray a = new JsonArray();
        for (int i = s.passes.size() - 1; i >= 0; i--) {
            Pass p = s.passes.get(i);
            if (p.userId == u.id && activePass(p.token) == p) {
                a.add(obj("SeqID", p.seq, "EntryToken", p.token, "VisitorPhone", p.phone, "CreateTime", p.createTime,
                        "ExpireTime", p.expireTime));
            }
        }
        r.add("VisitorList", a);
    }

    private void updateVisitor(JsonObject q, User u) {
        need("10".equals(str(q, "ActionType")), 10001, "bad ActionType");
        for (Pass p : s.passes) {
            if (p.seq == num(q, "SeqID") && p.userId == u.id && !p.cancelled) {
                p.cancelled = true;
                return;
            }
        }
        throw new Refused(10006, "no such pass");
    }

    // ---- /public/

    private void commitNotifySetting(JsonObject q, User u) {
        need("0".equals(str(q, "AllSwitch")) || "1".equals(str(q, "AllSwitch")), 10001, "bad AllSwitch");
        u.notifySwitch = str(q, "AllSwitch");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void checkVersion(JsonObject q, JsonObject r) {
        StubState.Version v = s.seed.version;
        boolean newer = v != null && compareVersions(v.name, str(q, "CurrentVersion")) > 0;
        put(r, "IsNew", newer ? "1" : "0", "NewVerion", v == null ? "" : v.name,
                "URL", v == null ? "" : s.fileUrl(v.file), "Description", v == null ? "" : v.description,
                "UpdateMust", v == null ? "0" : v.must, "PublicDate", v == null ? "" : v.date,
                "Space", v == null || s.files.get(v.file) == null ? "0" : String.valueOf(s.files.get(v.file).data.length));
    }

    private void startAd(JsonObject q, JsonObject r) {
        Ad ad = s.seed.ad;
        long now = System.currentTimeMillis();
        JsonArray pics = new JsonArray();
        if (ad != null && StubState.parse(ad.start) <= now && now <= StubState.parse(ad.end)
                && (ad.estates.isEmpty() || ad.estates.contains(estateOf(q)))) {
            for (AdPic p : ad.pics) {
                FileRec f = s.files.get(p.file);
                if (f != null) {
                    pics.add(obj("AttachmentID", p.file, "ResourceType", f.type, "DownLoadURL", s.fileUrl(p.file),
                            "OpenURL", p.openUrl.startsWith("/") ? s.pageBase + p.openUrl : p.openUrl));
                }
            }
            put(r, "StartTime", ad.start, "EndTime", ad.end, "ShowType", ad.showType, "CloseType", ad.closeType,
                    "Delay", ad.delay, "ShowTimes", ad.showTimes);
        }
        r.add("PicList", pics);
    }

    private int washCount(String mobile, String prefix) {
        int n = 0;
        for (Wash w : s.seed.washes) {
            if (w.mobile.equals(mobile) && w.time.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static boolean valid(Coupon c) {
        return StubState.parse(c.expireDate) > System.currentTimeMillis() && c.balance > 0;
    }

    private void mineTop(JsonObject r, User u) {
        CarAccount a = s.carAccount(u.mobile);
        int couponMoney = 0;
        int coupons = 0;
        for (Coupon c : a.coupons) {
            if (valid(c)) {
                couponMoney += c.balance;
                coupons++;
            }
        }
        String month = StubState.now().substring(0, 7);
        int mine = washCount(u.mobile, month);
        int fewer = 0;
        for (User o : s.seed.users) {
            if (o != u && washCount(o.mobile, month) < mine) {
                fewer++;
            }
        }
        int others = Math.max(1, s.seed.users.size() - 1);
        put(r, "CurrentMonthWashTimes", mine, "AllWashTimes", washCount(u.mobile, ""),
                "CashMoney", a.cash, "VBMoney", a.card, "CouponMoney", couponMoney, "MyCouponNumbers", coupons,
                "OrderPercent", String.valueOf(fewer * 100 / others));
    }

    // ---- /Topic/

    private void labels(JsonObject r) {
        JsonArray a = new JsonArray();
        for (Label l : s.seed.labels) {
            a.add(obj("LabelCode", l.code, "LabelName", l.name));
        }
        r.add("LableList", a);
    }

    private Topic topic(String topicId) {
        for (Topic t : s.seed.topics) {
            if (t.id.equals(topicId)) {
                return t;
            }
        }
        throw new Refused(10006, "no such topic");
    }

    private void topics(JsonObject q, JsonObject r, User u) {
        resident(u, estateOf(q));
        List<Topic> page = new ArrayList<Topic>();
        for (int i = s.seed.topics.size() - 1; i >= 0; i--) {
            Topic t = s.seed.topics.get(i);
            if (t.estateId.equals(estateOf(q)) && inPage(t.seq, num(q, "SeqID"), str(q, "opType"))) {
                page.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (Topic t : cap(page, 20)) {
            a.add(obj("SeqID", t.seq, "TopicID", t.id, "UserID", t.userId, "NickName", t.nick,
                    "HeadPhotoID", s.headUrl(s.user(t.userId)), "Subject", t.subject, "LabelCode", t.label,
                    "HasAttachment", t.attach.isEmpty() ? "0" : "1", "ObjectScopeType", "01", "PublicDate", t.date,
                    "LikeNums", t.likes.size(), "CommentNums", t.comments.size(), "ShareNums", t.shares,
                    "RIDList", s.attachments(t.attach)));
        }
        r.add("TopicLists", a);
    }

    private void topicInfo(JsonObject q, JsonObject r) {
        Topic t = topic(str(q, "TopicID"));
        put(r, "SeqID", t.seq, "UserID", t.userId, "NickName", t.nick, "HeadPhotoID", s.headUrl(s.user(t.userId)),
                "Subject", t.subject, "LableCode", t.label, "HasAttachment", t.attach.isEmpty() ? "0" : "1",
                "PublicDate", t.date, "LikeNums", t.likes.size(), "CommentTimes", t.comments.size(),
                "ShareTimes", t.shares, "RIDList", s.attachments(t.attach));
    }

    private void commitTopic(JsonObject q, JsonObject r, User u) {
        resident(u, str(q, "objectValue"));
        String id = str(q, "TopicID");
        need(!id.isEmpty() && !str(q, "Subject").isEmpty(), 10001, "no topic id or subject");
        for (Topic t : s.seed.topics) {
            need(!t.id.equals(id), 10005, "topic exists");
        }
        Topic t = new Topic();
        t.seq = s.nextSeq();
        t.id = id;
        t.userId = u.id;
        t.nick = str(q, "NickName").isEmpty() ? u.nickname : str(q, "NickName");
        t.estateId = str(q, "objectValue");
        t.label = str(q, "LabelCode");
        t.subject = str(q, "Subject");
        t.date = StubState.now();
        t.attach = files(str(q, "RIDList"));
        s.seed.topics.add(t);
        r.addProperty("SeqID", t.seq);
    }

    private void comments(JsonObject q, JsonObject r) {
        JsonArray a = new JsonArray();
        for (Comment c : topic(str(q, "TopicID")).comments) {
            if (num(q, "SeqID") < 0 || c.seq > num(q, "SeqID")) {
                a.add(obj("SeqID", c.seq, "CommentUserID", c.userId, "CommentUserName", c.name,
                        "HeadPhotoID", s.headUrl(s.user(c.userId)), "Content", c.content, "TerminalType", c.terminal,
                        "CommentTime", c.time));
            }
        }
        r.add("TopicLists", a);
    }

    private void commitComment(JsonObject q, JsonObject r, User u) {
        Topic t = topic(str(q, "TopicID"));
        need(!str(q, "Comment").isEmpty(), 10001, "no comment");
        Comment c = new Comment();
        c.seq = s.nextSeq();
        c.userId = u.id;
        c.name = str(q, "NickName").isEmpty() ? u.nickname : str(q, "NickName");
        c.content = str(q, "Comment");
        c.terminal = str(q, "TerminalType");
        c.time = StubState.now();
        t.comments.add(c);
        r.addProperty("SeqID", c.seq);
    }

    private void commitLike(JsonObject q, JsonObject r, User u) {
        Topic t = topic(str(q, "TopicID"));
        for (Like l : t.likes) {
            need(l.userId != u.id, 10005, "already liked");
        }
        Like l = new Like();
        l.seq = s.nextSeq();
        l.userId = u.id;
        l.name = str(q, "NickName").isEmpty() ? u.nickname : str(q, "NickName");
        l.time = StubState.now();
        t.likes.add(l);
        r.addProperty("SeqID", l.seq);
    }

    private void deleteComment(JsonObject q, User u) {
        for (Topic t : s.seed.topics) {
            for (Comment c : t.comments) {
                if (c.seq == num(q, "SeqID") && c.userId == u.id) {
                    t.comments.remove(c);
                    return;
                }
            }
        }
        throw new Refused(10006, "no such comment");
    }

    private void likes(JsonObject q, JsonObject r) {
        JsonArray a = new JsonArray();
        for (Like l : topic(str(q, "TopicID")).likes) {
            if (num(q, "SeqID") <= 0 || l.seq > num(q, "SeqID")) {
                a.add(obj("SeqID", l.seq, "LikerUserID", l.userId, "LikerUserName", l.name, "LikeTime", l.time));
            }
        }
        r.add("TopicLists", a);
    }

    // ---- /EState/

    private void buildings(JsonObject q, JsonObject r) {
        Estate e = s.estate(str(q, "EStateID"));
        need(e != null, 10006, "no such estate");
        JsonArray a = new JsonArray();
        for (Building b : e.buildings) {
            a.add(obj("BuildingID", b.id, "BuildingName", b.name));
        }
        r.add("BuildingList", a);
    }

    private Building building(JsonObject q) {
        Building b = s.building(str(q, "BuildingID"));
        need(b != null, 10006, "no such building");
        return b;
    }

    private void houses(JsonObject q, JsonObject r) {
        JsonArray a = new JsonArray();
        for (House h : building(q).houses) {
            a.add(obj("HouseID", h.id, "HouseName", h.name));
        }
        r.add("HouseList", a);
    }

    private void residents(JsonObject q, JsonObject r) {
        Building b = building(q);
        JsonArray a = new JsonArray();
        for (User o : s.seed.users) {
            for (Object[] h : s.homes(o)) {
                House hs = (House) h[2];
                if (h[1] == b) {
                    a.add(obj("HouseID", hs.id, "HouseName", hs.name, "UserID", o.id, "NickName", o.nickname,
                            "Mobile", o.mobile, "OnlineFlag", s.online(o) ? 1 : 0, "HeadPhotoID", s.headUrl(o)));
                }
            }
        }
        r.add("HouseList", a);
    }

    // ---- /Control/, /Lift/

    private boolean mayOpen(User u, Door d) {
        for (Object[] h : s.homes(u)) {
            if (((Estate) h[0]).id.equals(d.estateId)
                    && (d.buildingId.isEmpty() || ((Building) h[1]).id.equals(d.buildingId))) {
                return true;
            }
        }
        return false;
    }

    private void doors(JsonObject q, JsonObject r, User u, boolean byMac) {
        Set<String> macs = new HashSet<String>();
        if (byMac) {
            need(q.get("MacAddrList") != null && q.get("MacAddrList").isJsonArray(), 10001, "no MacAddrList");
            for (JsonElement e : q.getAsJsonArray("MacAddrList")) {
                macs.add(str(e.getAsJsonObject(), "MacAddr").toUpperCase());
            }
        }
        JsonArray a = new JsonArray();
        for (Door d : s.seed.doors) {
            if (mayOpen(u, d) && (!byMac || macs.contains(d.mac.toUpperCase()))) {
                a.add(obj("DeviceCode", d.code, "DeviceType", d.type, "MacAddr", d.mac, "Direction", d.direction,
                        "DeviceName", d.name, "SignalLevel", d.signal, "OpenKey", d.openKey, "EffectTime", d.effectTime,
                        "ExpireTime", d.expireTime, "EffectHour", d.effectHour, "ExpireHour", d.expireHour));
            }
        }
        r.add("ControlList", a);
    }

    private void entranceRecords(JsonObject q) {
        need(q.get("UsedRecordList") != null && q.get("UsedRecordList").isJsonArray(), 10001, "no UsedRecordList");
        for (JsonElement e : q.getAsJsonArray("UsedRecordList")) {
            s.entranceRecords.add(e.getAsJsonObject());
        }
    }

    /** The floors a user may reach by a lift: all for its admins, else the ground floor and the user's own. */
    private TreeSet<Integer> floors(User u, Lift l) {
        TreeSet<Integer> floors = new TreeSet<Integer>();
        if (l.admins.contains(u.mobile)) {
            for (int f = 1; f <= l.topFloor; f++) {
                floors.add(f);
            }
            return floors;
        }
        for (Object[] h : s.homes(u)) {
            if (((Building) h[1]).id.equals(l.buildingId)) {
                floors.add(1);
                floors.add(((House) h[2]).floor);
            }
        }
        return floors;
    }

    private int oftenFloor(User u, Lift l) {
        Integer f = s.oftenFloors.get(u.id + "/" + l.id);
        if (f != null) {
            return f;
        }
        for (Object[] h : s.homes(u)) {
            if (((Building) h[1]).id.equals(l.buildingId)) {
                return ((House) h[2]).floor;
            }
        }
        return 1;
    }

    private void lifts(JsonObject r, User u) {
        JsonArray a = new JsonArray();
        for (Lift l : s.seed.lifts) {
            TreeSet<Integer> floors = floors(u, l);
            if (floors.isEmpty()) {
                continue;
            }
            JsonArray fl = new JsonArray();
            for (int f : floors) {
                fl.add(obj("Floor", f, "IsOftenUsed", f == oftenFloor(u, l) ? "1" : "0"));
            }
            a.add(obj("EstateID", l.estateId, "BuildingID", l.buildingId, "UnitID", l.unitId, "DeviceID", l.id,
                    "Role", l.admins.contains(u.mobile) ? "01" : "02", "MacAddr", l.mac, "SignalLevel", l.signal,
                    "BlueToothName", l.btName, "LiftName", l.name, "FloorInfoList", fl));
        }
        r.add("DeviceInfoList", a);
    }

    private void oftenFloor(JsonObject q, User u) {
        for (Lift l : s.seed.lifts) {
            if (l.id.equals(str(q, "DeviceID"))) {
                need(floors(u, l).contains(num(q, "Floor")), 10007, "floor not allowed");
                s.oftenFloors.put(u.id + "/" + l.id, num(q, "Floor"));
                return;
            }
        }
        throw new Refused(10006, "no such lift");
    }

    // ---- /CarWash/

    static long distance(double lng1, double lat1, double lng2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    private void washers(JsonObject q, JsonObject r, User u, boolean cardDevices) {
        double lng = dbl(q, "Longitude");
        double lat = dbl(q, "Latitude");
        if (Math.abs(lat) > 90) {
            double t = lat;
            lat = lng;
            lng = t;
        }
        Coupon coupon = null;
        CarAccount acc = s.carAccount(u.mobile);
        for (Coupon c : acc.coupons) {
            if (c.number.equals(str(q, "BarCode"))) {
                coupon = c;
            }
        }
        final Map<Washer, Long> dist = new HashMap<Washer, Long>();
        List<Washer> list = new ArrayList<Washer>();
        for (Washer w : s.seed.washers) {
            boolean fits = !cardDevices ? !w.charger
                    : coupon != null ? !w.charger && (coupon.washers.isEmpty() || coupon.washers.contains(w.code)) : w.charger;
            if (fits) {
                dist.put(w, distance(lng, lat, w.lng, w.lat));
                if (dist.get(w) > num(q, "MaxEndLine") || num(q, "MaxEndLine") <= 0) {
                    list.add(w);
                }
            }
        }
        Collections.sort(list, new Comparator<Washer>() {
            @Override
            public int compare(Washer a, Washer b) {
                return Long.compare(dist.get(a), dist.get(b));
            }
        });
        list = cap(list, 3);
        JsonArray a = new JsonArray();
        for (Washer w : list) {
            a.add(obj("DeviceID", w.id, "DeviceCode", w.code, "AutoWashersName", w.name, "Location", w.location,
                    "Latitude", w.lat, "Longitude", w.lng, "WorkStatus", w.workStatus, "BootStartTime", w.bootStart.replace(":", ""),
                    "BootEndTime", w.bootEnd.replace(":", ""), "Version", w.version, "Price", w.price, "Distance", dist.get(w)));
        }
        int end = list.isEmpty() ? Math.max(0, num(q, "MaxEndLine")) : dist.get(list.get(list.size() - 1)).intValue();
        put(r, "Balance", StubState.yuan(acc.cash + acc.card), "CashMoney", StubState.yuan(acc.cash),
                "CardMoney", StubState.yuan(acc.card), "MaxEndLine", end, "DeviceInfoList", a);
    }

    private Washer washer(String code) {
        for (Washer w : s.seed.washers) {
            if (w.code.equals(code)) {
                return w;
            }
        }
        return null;
    }

    private void orderDetail(JsonObject q, JsonObject r, User u) {
        sign(s.signOk(str(q, "MD5Sign"), str(q, "UserID"), str(q, "OrderID"), str(q, "LocalTime")));
        for (Wash w : s.seed.washes) {
            if (w.orderId.equals(str(q, "OrderID")) && w.mobile.equals(u.mobile)) {
                JsonArray a = new JsonArray();
                for (Bill b : w.bill) {
                    a.add(obj("AccountType", b.accountType, "AccountDesc", b.accountDesc, "Fee", StubState.yuan(b.fee),
                            "CouponNumber", b.couponNumber));
                }
                r.add("BillDetailList", a);
                return;
            }
        }
        throw new Refused(10006, "no such order");
    }

    private static String year(JsonObject q, String key) {
        return str(q, key).isEmpty() ? StubState.now().substring(0, 4) : str(q, key);
    }

    private static JsonArray years(Set<String> years) {
        JsonArray a = new JsonArray();
        for (String y : new TreeSet<String>(years).descendingSet()) {
            a.add(obj("Year", y));
        }
        return a;
    }

    private void washRecords(JsonObject q, JsonObject r, User u) {
        Set<String> years = new HashSet<String>();
        List<Wash> page = new ArrayList<Wash>();
        for (int i = s.seed.washes.size() - 1; i >= 0; i--) {
            Wash w = s.seed.washes.get(i);
            if (w.mobile.equals(u.mobile)) {
                years.add(w.time.substring(0, 4));
                if (w.time.startsWith(year(q, "WashYear")) && inPage(w.seq, num(q, "SeqID"), str(q, "opType"))) {
                    page.add(w);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (Wash w : cap(page, 10)) {
            Washer ws = washer(w.washer);
            a.add(obj("SeqID", w.seq, "OrderID", w.orderId, "WashTime", w.time, "Times", String.valueOf(w.minutes),
                    "Location", ws == null ? "" : ws.location, "Money", StubState.yuan(w.money), "Status", w.status));
        }
        put(r, "YearsList", years(years), "WashRecordList", a);
    }

    private void payOrder(JsonObject q, JsonObject r, User u) {
        sign(s.signOk(str(q, "MD5Sign"), str(q, "UserID"), str(q, "Account"), str(q, "OrderID"), str(q, "EStateID"),
                str(q, "LocalTime")));
        PayOrder o = s.payOrders.get(str(q, "OrderID"));
        need(o != null && (o.mobile == null || o.mobile.equals(u.mobile)), 10006, "no such order");
        o.mobile = u.mobile;
        put(r, "OrderDesc", o.desc, "Fee", o.fee, "Status", o.status, "PayType", o.payType);
    }

    private void merchants(JsonObject q, JsonObject r, User u) {
        sign(s.signOk(str(q, "MD5Sign"), str(q, "UserID"), str(q, "Account"), str(q, "FunctionID"), str(q, "EStateID"),
                str(q, "LocalTime")));
        JsonArray a = new JsonArray();
        for (Merchant m : s.seed.merchants) {
            a.add(GSON.toJsonTree(m));
        }
        r.add("MerchantInfo", a);
    }

    private void chargeRecords(JsonObject q, JsonObject r, User u) {
        CarAccount acc = s.carAccount(u.mobile);
        Set<String> years = new HashSet<String>();
        List<Charge> page = new ArrayList<Charge>();
        for (int i = s.seed.charges.size() - 1; i >= 0; i--) {
            Charge c = s.seed.charges.get(i);
            if (c.mobile.equals(u.mobile)) {
                years.add(c.time.substring(0, 4));
                if (c.time.startsWith(year(q, "ChargeYear")) && inPage(c.seq, num(q, "SeqID"), str(q, "opType"))) {
                    page.add(c);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (Charge c : cap(page, 10)) {
            a.add(obj("SeqID", c.seq, "ChargeTime", c.time, "ChargeDesc", c.desc, "ChargeFee", StubState.yuan(c.fee),
                    "ChargePixIdx", c.pixIdx, "ChargeType", c.type));
        }
        put(r, "Balance", StubState.yuan(acc.cash + acc.card), "CashMoney", acc.cash, "CardMoney", acc.card,
                "YearsList", years(years), "ChargeRecordList", a);
    }

    private JsonArray accountList(CarAccount acc) {
        JsonArray a = new JsonArray();
        a.add(obj("CouponDesc", "", "CouponName", "cash", "CouponNumber", "", "Balance", StubState.yuan(acc.cash),
                "ExpireDate", "2099-12-31 23:59:59", "STATUS", "00", "AccountType", "00", "ColorValue", ""));
        a.add(obj("CouponDesc", "", "CouponName", "card", "CouponNumber", "", "Balance", StubState.yuan(acc.card),
                "ExpireDate", "2099-12-31 23:59:59", "STATUS", "00", "AccountType", "10", "ColorValue", ""));
        for (Coupon c : acc.coupons) {
            a.add(obj("CouponDesc", c.desc, "CouponName", c.name, "CouponNumber", c.number,
                    "Balance", StubState.yuan(c.balance), "ExpireDate", c.expireDate, "STATUS", valid(c) ? c.status : "01",
                    "AccountType", c.type, "ColorValue", c.color));
        }
        return a;
    }

    private void carAccount(JsonObject q, JsonObject r, User u) {
        CarAccount acc = s.carAccount(u.mobile);
        put(r, "CashMoney", acc.cash, "CardMoney", acc.card, "TotalMoey", acc.cash + acc.card,
                "AccountInfoList", "1".equals(str(q, "TotalFeeOnly")) ? new JsonArray() : accountList(acc));
    }

    private void cardCharge(JsonObject q, JsonObject r, User u) {
        Card card = null;
        for (Card c : s.seed.cards) {
            if (c.barCode.equals(str(q, "BarCode"))) {
                card = c;
            }
        }
        need(card != null, 10006, "unknown card code");
        need(card.usedBy == null, 10005, "card code already used");
        card.usedBy = u.mobile;
        CarAccount acc = s.carAccount(u.mobile);
        if ("00".equals(card.kind)) {
            acc.cash += card.fee;
        } else {
            acc.card += card.fee;
        }
        Charge c = new Charge();
        c.seq = s.nextSeq();
        c.mobile = u.mobile;
        c.time = StubState.now();
        c.desc = card.barCode;
        c.type = card.kind;
        c.fee = card.fee;
        s.seed.charges.add(c);
        put(r, "BarCode", card.barCode, "ChargeFee", StubState.yuan(card.fee), "AccountInfoList", accountList(acc));
    }

    private void barcode(JsonObject r, User u) {
        BarSession b = new BarSession();
        b.barCode = "8" + s.digits(17);
        b.mobile = u.mobile;
        b.created = System.currentTimeMillis();
        s.barSessions.put(b.barCode, b);
        r.addProperty("BarCode", b.barCode);
    }

    private void barcodeOrder(JsonObject q, JsonObject r, User u) {
        sign(s.signOk(str(q, "MD5Sign"), str(q, "UserID"), str(q, "Account"), str(q, "BarCode"), str(q, "LocalTime")));
        BarSession b = s.barSessions.get(str(q, "BarCode"));
        need(b != null && b.mobile.equals(u.mobile), 10006, "unknown barcode");
        r.addProperty("BarCode", b.barCode);
        if (b.wash != null) {
            Wash w = b.wash;
            int coupon = 0;
            for (Bill bill : w.bill) {
                coupon += "02".equals(bill.accountType) ? bill.fee : 0;
            }
            put(r, "Status", w.status, "Times", w.minutes, "CouponFee", coupon, "StartTime", w.time, "Fee", w.money,
                    "TotalFee", w.money, "FinishTime", StubState.format(StubState.parse(w.time) + w.minutes * 60000L),
                    "RealFee", w.money - coupon);
        } else if (System.currentTimeMillis() - b.created > StubState.BARCODE_MILLIS) {
            put(r, "ResultCode", 10410, "ResultDesc", "barcode expired", "Status", "03");
        } else {
            r.addProperty("Status", "");
        }
    }
}
