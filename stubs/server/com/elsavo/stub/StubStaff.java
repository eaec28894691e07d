// Stand-in for the estate backend: the estate office's side (read the last SMS code, approve or reject a binding,
// move a repair on, reply to consults and suggestions, publish and push notices, run a car wash), for tests and runs,
// and the XMPP accounts the backend keeps on prosody (stubs/xmpp/prosody.cfg.lua).
package com.elsavo.stub;

import com.elsavo.stub.StubState.BarSession;
import com.elsavo.stub.StubState.Bill;
import com.elsavo.stub.StubState.Binding;
import com.elsavo.stub.StubState.CarAccount;
import com.elsavo.stub.StubState.Consult;
import com.elsavo.stub.StubState.Notice;
import com.elsavo.stub.StubState.Repair;
import com.elsavo.stub.StubState.Suggestion;
import com.elsavo.stub.StubState.Token;
import com.elsavo.stub.StubState.User;
import com.elsavo.stub.StubState.Wash;
import com.elsavo.stub.StubState.Washer;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubStaff {

    private static final Logger LOG = Logger.getLogger("StubStaff");

    /** The XMPP account the estate office pushes notices from. */
    public static final String OFFICE = "estate-office";

    private final StubState s;
    private final String prosodyConfig;
    private final String xmppHost;
    private final int xmppPort;
    private final String xmppDomain;
    private final String officePassword;
    private XMPPTCPConnection office;

    StubStaff(StubState state, Properties config, String prosodyConfig) {
        this.s = state;
        this.prosodyConfig = prosodyConfig;
        this.xmppHost = config.getProperty("xmppHost", "127.0.0.1");
        this.xmppPort = Integer.parseInt(config.getProperty("xmppPort", "5222"));
        this.xmppDomain = config.getProperty("xmppDomain", "localhost");
        this.officePassword = state.hex(8);
        try {
            // prosodyctl writes accounts to the config's data_path even while prosody is down, if the folder is there
            Matcher m = Pattern.compile("data_path\\s*=\\s*\"([^\"]+)\"").matcher(
                    new String(Files.readAllBytes(Paths.get(prosodyConfig)), StandardCharsets.UTF_8));
            if (m.find()) {
                Files.createDirectories(Paths.get(m.group(1)));
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "no XMPP data folder from " + prosodyConfig, e);
        }
    }

    // ---- the office's calls

    /** The last SMS code sent to a number, for any purpose; null if none. */
    public String lastSmsCode(String mobile) {
        synchronized (s) {
            return s.lastSms.get(mobile);
        }
    }

    /** The last SMS code sent to a number for one purpose (GetVCode FuncType); null if none. */
    public String lastSmsCode(String mobile, String funcType) {
        synchronized (s) {
            return s.lastSms.get(mobile + "/" + funcType);
        }
    }

    public void approveBinding(String mobile, String houseId) {
        audit(mobile, houseId, "1", "");
    }

    public void rejectBinding(String mobile, String houseId, String desc) {
        audit(mobile, houseId, "2", desc);
    }

    private void audit(String mobile, String houseId, String status, String desc) {
        synchronized (s) {
            Binding b = s.binding(mobile, houseId);
            check(b != null, "no binding of " + mobile + " to " + houseId);
            b.audit = status;
            b.desc = desc == null ? "" : desc;
        }
    }

    /** Moves a repair order on: "01" accepted (from "00"), "02" assigned (from "01"), with a remark. */
    public void moveRepair(String orderId, String status, String remark) {
        synchronized (s) {
            for (Repair o : s.seed.repairs) {
                if (o.id.equals(orderId)) {
                    check(("01".equals(status) && "00".equals(o.status)) || ("02".equals(status) && "01".equals(o.status)),
                            "order " + orderId + " is in status " + o.status);
                    StubApi.flow(o, status, remark);
                    return;
                }
            }
            check(false, "no order " + orderId);
        }
    }

    public void acceptRepair(String orderId) {
        moveRepair(orderId, "01", "");
    }

    public void assignRepair(String orderId, String worker) {
        moveRepair(orderId, "02", worker);
    }

    public void replyConsult(int seq, String reply) {
        synchronized (s) {
            for (Consult c : s.seed.consults) {
                if (c.seq == seq) {
                    c.reply = reply;
                    c.replyTime = StubState.now();
                    c.replyerId = "900";
                    c.replyerName = "物业服务中心";
                    return;
                }
            }
            check(false, "no consult " + seq);
        }
    }

    public void replySuggestion(int seq, String reply) {
        synchronized (s) {
            for (Suggestion g : s.seed.suggestions) {
                if (g.seq == seq) {
                    g.reply = reply;
                    g.replyTime = StubState.now();
                    g.replyerName = "物业服务中心";
                    return;
                }
            }
            check(false, "no suggestion " + seq);
        }
    }

    /** Publishes a notice to an estate (or one building of it) and pushes it to its residents; returns its NoticeID. */
    public String publishNotice(String estateId, String buildingId, String subject, String content, String msgType) {
        Notice n = new Notice();
        Set<String> residents = new LinkedHashSet<String>();
        synchronized (s) {
            check(s.estate(estateId) != null, "no estate " + estateId);
            n.seq = s.nextSeq();
            n.id = "N" + StubState.compactNow() + n.seq;
            n.estateId = estateId;
            n.buildingId = buildingId == null ? "" : buildingId;
            n.subject = subject;
            n.content = content;
            n.publicDate = StubState.now();
            n.expireDate = StubState.format(System.currentTimeMillis() + 30 * 86400000L);
            n.staffId = "900";
            n.mcName = s.estate(estateId).companyName;
            s.seed.notices.add(n);
            for (User u : s.seed.users) {
                for (Object[] h : s.homes(u)) {
                    if (((StubState.Estate) h[0]).id.equals(estateId)
                            && (n.buildingId.isEmpty() || ((StubState.Building) h[1]).id.equals(n.buildingId))) {
                        residents.add(u.mobile);
                    }
                }
            }
        }
        push(new ArrayList<String>(residents), subject, content, msgType == null || msgType.isEmpty() ? "01" : msgType);
        return n.id;
    }

    /** Makes the tokens of an account expired, so that its next call is answered 50013. */
    public void expireToken(String mobile) {
        synchronized (s) {
            User u = s.user(mobile);
            check(u != null, "no account " + mobile);
            for (Token t : s.tokens.values()) {
                if (t.userId == u.id) {
                    t.expires = System.currentTimeMillis() - 1000;
                }
            }
        }
    }

    /** A washer reads the member barcode and washes for some minutes; paid from cash, then card. Returns the OrderID. */
    public String washWithBarcode(String barCode, String deviceCode, int minutes) {
        synchronized (s) {
            BarSession b = s.barSessions.get(barCode);
            check(b != null && b.wash == null, "no open barcode " + barCode);
            Washer washer = null;
            for (Washer w : s.seed.washers) {
                if (w.code.equals(deviceCode) && !w.charger) {
                    washer = w;
                }
            }
            check(washer != null, "no washer " + deviceCode);
            CarAccount acc = s.carAccount(b.mobile);
            int money = washer.price * minutes;
            check(acc.cash + acc.card >= money, "balance too low");
            Wash w = new Wash();
            w.seq = s.nextSeq();
            w.orderId = "W" + StubState.compactNow() + w.seq;
            w.mobile = b.mobile;
            w.washer = washer.code;
            w.time = StubState.format(System.currentTimeMillis() - minutes * 60000L);
            w.status = "10";
            w.minutes = minutes;
            w.money = money;
            w.barCode = barCode;
            int cash = Math.min(acc.cash, money);
            acc.cash -= cash;
            acc.card -= money - cash;
            w.bill.add(bill("00", "cash", cash));
            if (money > cash) {
                w.bill.add(bill("10", "card", money - cash));
            }
            s.seed.washes.add(w);
            b.wash = w;
            return w.orderId;
        }
    }

    private static Bill bill(String type, String desc, int fee) {
        Bill b = new Bill();
        b.accountType = type;
        b.accountDesc = desc;
        b.fee = fee;
        return b;
    }

    /** The bytes of an uploaded (or seeded) file; null if none. */
    public byte[] uploadedFile(String fileNo) {
        synchronized (s) {
            StubState.FileRec f = s.files.get(fileNo);
            return f == null ? null : f.data;
        }
    }

    /** The door and gate open records the app has uploaded (PutEntranceRecord), oldest first. */
    public List<JsonObject> entranceRecords() {
        synchronized (s) {
            return new ArrayList<JsonObject>(s.entranceRecords);
        }
    }

    /** Sets the hours of the day ("HH:mm") in which a door or gate may be opened. */
    public void setDoorHours(String doorCode, String effectHour, String expireHour) {
        synchronized (s) {
            for (StubState.Door d : s.seed.doors) {
                if (d.code.equals(doorCode)) {
                    d.effectHour = effectHour;
                    d.expireHour = expireHour;
                }
            }
        }
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    // ---- the same over HTTP, for runs: /staff/<call>?…

    String http(String call, Map<String, String> p) {
        JsonObject r = new JsonObject();
        switch (call) {
            case "sms":
                r.addProperty("code", p.containsKey("func") ? lastSmsCode(p.get("mobile"), p.get("func")) : lastSmsCode(p.get("mobile")));
                break;
            case "binding":
                audit(p.get("mobile"), p.get("houseId"), "2".equals(p.get("audit")) ? "2" : "1", p.get("desc"));
                break;
            case "repair":
                moveRepair(p.get("orderId"), p.get("status"), p.get("remark") == null ? "" : p.get("remark"));
                break;
            case "consult":
                replyConsult(Integer.parseInt(p.get("seq")), p.get("reply"));
                break;
            case "suggestion":
                replySuggestion(Integer.parseInt(p.get("seq")), p.get("reply"));
                break;
            case "notice":
                r.addProperty("NoticeID", publishNotice(p.get("estateId"), p.get("buildingId"), p.get("subject"),
                        p.get("content"), p.get("msgType")));
                break;
            case "expire-token":
                expireToken(p.get("mobile"));
                break;
            case "wash":
                r.addProperty("OrderID", washWithBarcode(p.get("barCode"), p.get("deviceCode"), Integer.parseInt(p.get("minutes"))));
                break;
            default:
                throw new IllegalArgumentException("no staff call " + call);
        }
        r.addProperty("ok", true);
        return StubApi.GSON.toJson(r);
    }

    // ---- XMPP

    /** Creates or updates an XMPP account on prosody; logs and goes on when that fails. */
    void xmppAccount(String user, String password) {
        if (password == null || password.isEmpty()) {
            return;
        }
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", prosodyConfig, "register", user, xmppDomain, password)
                    .redirectErrorStream(true).start();
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            if (!p.waitFor(10, TimeUnit.SECONDS) || p.exitValue() != 0) {
                LOG.warning("prosodyctl register " + user + " failed: " + new String(out.toByteArray(), StandardCharsets.UTF_8));
            } else {
                LOG.info("XMPP account " + user + "@" + xmppDomain + " set");
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "XMPP account " + user + " not set", e);
        }
    }

    /** Sends a notice as headline messages (subject = title, body = content, Jive property MsgType). */
    private synchronized void push(List<String> mobiles, String subject, String content, String msgType) {
        try {
            if (office == null || !office.isAuthenticated()) {
                close();
                xmppAccount(OFFICE, officePassword);
                office = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(OFFICE, officePassword)
                        .setServiceName(xmppDomain)
                        .setHost(xmppHost)
                        .setPort(xmppPort)
                        .setResource("office")
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .setConnectTimeout(3000)
                        .build());
                office.setPacketReplyTimeout(5000);
                office.connect();
                office.login();
            }
            for (String mobile : mobiles) {
                Message m = new Message(mobile + "@" + xmppDomain, Message.Type.headline);
                m.setSubject(subject);
                m.setBody(content);
                JivePropertiesManager.addProperty(m, "MsgType", msgType);
                office.sendStanza(m);
            }
            LOG.info("notice pushed to " + mobiles);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "notice not pushed (is prosody running?)", e);
            close();
        }
    }

    synchronized void close() {
        if (office != null) {
            office.disconnect();
            office = null;
        }
    }
}
