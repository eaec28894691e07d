// Stand-in for the estate backend: the state of the stand-in API and upload server (accounts, tokens, SMS codes,
// estates → buildings → houses, bindings, sub-accounts, notices, repairs, consults, suggestions, visitor passes,
// doors, lifts, topics, car wash, ads, files), loaded from stubs/server/seed.json and kept in memory.
package com.elsavo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubState {

    public static final long TOKEN_DAYS = 30;
    public static final long VCODE_MILLIS = 10 * 60 * 1000L;
    public static final long BARCODE_MILLIS = 300 * 1000L;

    public static class House { public String id, name; public int floor; }
    public static class Building { public String id, name, type = "01"; public List<House> houses = new ArrayList<House>(); }
    public static class Estate {
        public String id, name, type = "01", areaCode, areaName, companyId, companyName;
        public double lng, lat;
        public List<Building> buildings = new ArrayList<Building>();
    }
    public static class User {
        public long id, parent;
        public String mobile, status, password, passwordHash, nickname = "", ownerName = "", head = "";
        public String subHouse, relation, subTime, notifySwitch = "0";
        public int subId;
    }
    public static class Binding { public String mobile, houseId, audit, desc = "", time; public List<String> attach = new ArrayList<String>(); }
    public static class FileRec { public String fileNo, type = "01", color, text, mobile, time, nameHash; public int width = 240, height = 160; public byte[] data; }
    public static class Notice {
        public int seq;
        public String id, estateId, buildingId = "", subject, content, publicDate, expireDate, staffId = "", mcName = "";
        public List<String> attach = new ArrayList<String>();
    }
    public static class Flow { public String status, time, remark = ""; }
    public static class Repair {
        public String id, houseId, type, content, status, applyTime, commentContent = "", commentName = "", commentTime = "", level = "";
        public long userId;
        public List<String> attach = new ArrayList<String>();
        public List<Flow> flow = new ArrayList<Flow>();
    }
    public static class Consult { public int seq; public long userId; public String estateId, content, date, reply = "", replyTime = "", replyerId = "", replyerName = ""; }
    public static class Suggestion {
        public int seq; public long userId;
        public String estateId, type, content, putTime, nick = "", publicFlag = "1", reply = "", replyTime = "", replyerName = "";
        public List<String> attach = new ArrayList<String>();
    }
    public static class Pass { public int seq; public long userId; public String token, phone, createTime, expireTime; public boolean cancelled; }
    public static class Door {
        public String code, type, mac, name, estateId, buildingId = "", openKey, direction = "", effectTime, expireTime, effectHour, expireHour;
        public int signal;
    }
    public static class Lift {
        public String id, estateId, buildingId, unitId, mac, btName, name;
        public int topFloor, signal;
        public List<String> admins = new ArrayList<String>();
    }
    public static class Washer {
        public int id, price;
        public String code, name, location, workStatus, bootStart, bootEnd, version = "";
        public double lat, lng;
        public boolean charger;
    }
    public static class Coupon { public String number, name, desc = "", type = "02", color = "", expireDate, status = "00"; public int balance; public List<String> washers = new ArrayList<String>(); }
    public static class CarAccount { public String mobile; public int cash, card; public List<Coupon> coupons = new ArrayList<Coupon>(); }
    public static class Card { public String barCode, kind = "10"; public int fee; public String usedBy; }
    public static class Bill { public String accountType, accountDesc, couponNumber = ""; public int fee; }
    public static class Wash {
        public int seq, minutes, money;
        public String orderId, mobile, washer, time, status, barCode = "";
        public List<Bill> bill = new ArrayList<Bill>();
    }
    public static class Charge { public int seq, fee; public String mobile, time, desc, type, pixIdx = ""; }
    public static class PayOrder { public String id, mobile, desc, status = "0", payType; public int fee; }
    public static class Comment { public int seq; public long userId; public String name, content, terminal = "", time; }
    public static class Like { public int seq; public long userId; public String name, time; }
    public static class Topic {
        public int seq, shares; public long userId;
        public String id, nick, estateId, label, subject, date;
        public List<String> attach = new ArrayList<String>();
        public List<Comment> comments = new ArrayList<Comment>();
        public List<Like> likes = new ArrayList<Like>();
    }
    public static class Label { public String code, name; }
    public static class Version { public String name, file, description = "", must = "0", date; }
    public static class AdPic { public String file, openUrl = ""; }
    public static class Ad { public String start, end; public int showType, closeType, delay, showTimes; public List<String> estates = new ArrayList<String>(); public List<AdPic> pics = new ArrayList<AdPic>(); }
    public static class Merchant { public String MAppID = "", PartnerID, CommunicationKey, BankType, MAccount; }
    public static class Token { public String token; public long userId, expires; }
    public static class VCode { public String code; public long expires; }
    public static class BarSession { public String barCode, mobile; public long created; public Wash wash; }

    /** The seed file, bound as it is. */
    public static class Seed {
        public String serverId = "stub";
        public List<Estate> estates = new ArrayList<Estate>();
        public List<User> users = new ArrayList<User>();
        public List<Binding> bindings = new ArrayList<Binding>();
        public List<FileRec> files = new ArrayList<FileRec>();
        public List<Notice> notices = new ArrayList<Notice>();
        public List<Repair> repairs = new ArrayList<Repair>();
        public List<Consult> consults = new ArrayList<Consult>();
        public List<Suggestion> suggestions = new ArrayList<Suggestion>();
        public List<Door> doors = new ArrayList<Door>();
        public List<Lift> lifts = new ArrayList<Lift>();
        public List<Washer> washers = new ArrayList<Washer>();
        public List<CarAccount> carAccounts = new ArrayList<CarAccount>();
        public List<Card> cards = new ArrayList<Card>();
        public List<Wash> washes = new ArrayList<Wash>();
        public List<Charge> charges = new ArrayList<Charge>();
        public List<Merchant> merchants = new ArrayList<Merchant>();
        public List<Label> labels = new ArrayList<Label>();
        public List<Topic> topics = new ArrayList<Topic>();
        public List<Integer> payAmounts = new ArrayList<Integer>();
        public Version version;
        public Ad ad;
    }

    public final Seed seed;
    public final String secret;
    public String fileBase = "";
    public String pageBase = "";

    public final Map<String, FileRec> files = new HashMap<String, FileRec>();
    public final Map<String, Token> tokens = new HashMap<String, Token>();
    public final Map<String, VCode> vcodes = new HashMap<String, VCode>();
    public final Map<String, Long> verified = new HashMap<String, Long>();
    public final Map<String, String> lastSms = new LinkedHashMap<String, String>();
    public final Map<String, Long> visitorTokens = new HashMap<String, Long>();
    public final Map<String, Integer> oftenFloors = new HashMap<String, Integer>();
    public final Map<String, BarSession> barSessions = new HashMap<String, BarSession>();
    public final Map<String, PayOrder> payOrders = new HashMap<String, PayOrder>();
    public final List<Pass> passes = new ArrayList<Pass>();
    public final List<JsonObject> entranceRecords = new ArrayList<JsonObject>();
    public final List<String> appIds = new ArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;
    private long nextUserId = 1000;

    public StubState(Path seedFile, String secret) throws Exception {
        this.secret = secret;
        JsonElement tree = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        seed = new Gson().fromJson(resolveDates(tree), Seed.class);
        for (User u : seed.users) {
            if (u.password != null) {
                u.passwordHash = sha256(u.password);
            }
            nextUserId = Math.max(nextUserId, u.id);
        }
        for (FileRec f : seed.files) {
            f.data = f.text != null ? f.text.getBytes(StandardCharsets.UTF_8) : png(f.width, f.height, f.color);
            f.time = now();
            files.put(f.fileNo, f);
        }
    }

    /** "now-3d" / "now+30d" in the seed become dates relative to the start. */
    private static JsonElement resolveDates(JsonElement e) {
        Pattern p = Pattern.compile("now([+-]\\d+)d");
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolveDates(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = p.matcher(e.getAsString());
            if (m.matches()) {
                return new JsonPrimitive(format(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 86400000L));
            }
        }
        return e;
    }

    private static byte[] png(int w, int h, String color) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color == null ? "#808080" : color));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- time, ids, digests

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String now() {
        return format(System.currentTimeMillis());
    }

    public static String compactNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public int nextSeq() {
        return ++seq;
    }

    public long nextUserId() {
        return ++nextUserId;
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    /** A request's sign: md5 of the parts and the shared secret, in either case. */
    public boolean signOk(String sign, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        sb.append(secret);
        return sign != null && sign.equalsIgnoreCase(digest("MD5", sb.toString()));
    }

    public static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    // ---- look-ups

    public User user(String mobile) {
        for (User u : seed.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User user(long id) {
        for (User u : seed.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public Estate estate(String id) {
        for (Estate e : seed.estates) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    public Building building(String id) {
        for (Estate e : seed.estates) {
            for (Building b : e.buildings) {
                if (b.id.equals(id)) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The estate, building and house of a house id, or null. */
    public Object[] house(String houseId) {
        for (Estate e : seed.estates) {
            for (Building b : e.buildings) {
                for (House h : b.houses) {
                    if (h.id.equals(houseId)) {
                        return new Object[]{e, b, h};
                    }
                }
            }
        }
        return null;
    }

    public Binding binding(String mobile, String houseId) {
        for (Binding b : seed.bindings) {
            if (b.mobile.equals(mobile) && b.houseId.equals(houseId)) {
                return b;
            }
        }
        return null;
    }

    /** The houses a user lives in: approved bindings, or for a sub-account the owner's house. */
    public List<Object[]> homes(User u) {
        List<Object[]> list = new ArrayList<Object[]>();
        if ("04".equals(u.status)) {
            User owner = user(u.parent);
            if (owner != null && binding(owner.mobile, u.subHouse) != null
                    && "1".equals(binding(owner.mobile, u.subHouse).audit)) {
                list.add(house(u.subHouse));
            }
            return list;
        }
        for (Binding b : seed.bindings) {
            if (b.mobile.equals(u.mobile) && "1".equals(b.audit) && house(b.houseId) != null) {
                list.add(house(b.houseId));
            }
        }
        return list;
    }

    public boolean livesIn(User u, String estateId) {
        for (Object[] h : homes(u)) {
            if (((Estate) h[0]).id.equals(estateId)) {
                return true;
            }
        }
        return false;
    }

    public String fileUrl(String fileNo) {
        return fileBase + fileNo;
    }

    /** The attachment list of a set of file numbers: {AttachmentID, ResourceType, DownLoadURL}. */
    public JsonArray attachments(List<String> fileNos) {
        JsonArray a = new JsonArray();
        for (String no : fileNos) {
            FileRec f = files.get(no);
            if (f != null) {
                JsonObject o = new JsonObject();
                o.addProperty("AttachmentID", no);
                o.addProperty("ResourceType", f.type);
                o.addProperty("DownLoadURL", fileUrl(no));
                a.add(o);
            }
        }
        return a;
    }

    /** Splits a comma list of file numbers; null when one of them was never uploaded. */
    public List<String> fileList(String commaList) {
        List<String> list = new ArrayList<String>();
        if (commaList == null) {
            return list;
        }
        for (String s : commaList.split(",")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            if (!files.containsKey(s)) {
                return null;
            }
            list.add(s);
        }
        return list;
    }

    public String headUrl(User u) {
        return u == null || u.head == null || u.head.isEmpty() || !files.containsKey(u.head) ? "" : fileUrl(u.head);
    }

    public CarAccount carAccount(String mobile) {
        for (CarAccount a : seed.carAccounts) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        CarAccount a = new CarAccount();
        a.mobile = mobile;
        seed.carAccounts.add(a);
        return a;
    }

    public void dropTokens(long userId) {
        for (Iterator<Token> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().userId == userId) {
                it.remove();
            }
        }
    }

    public Token issueToken(User u) {
        dropTokens(u.id);
        Token t = new Token();
        t.token = hex(16);
        t.userId = u.id;
        t.expires = System.currentTimeMillis() + TOKEN_DAYS * 86400000L;
        tokens.put(t.token, t);
        return t;
    }

    public boolean online(User u) {
        for (Token t : tokens.values()) {
            if (t.userId == u.id && t.expires > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }
}
