/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: the red-packet activity of the sdkapi. host (/api/sdk/v3/redpacket/..., the
 * calls of the SDK's UserApi). One activity runs on the game servers (worldid) that the JVM setting
 * -Dq1.standin.redpacket=<server ids, comma-separated> or StandinServer.runRedPacketOn names; on
 * every other server each call is answered 30001 "红包活动暂未开启". Its tasks are role levels: a
 * task is done once a report that reached the report host (ReportHandler) gave the role (ActorID on
 * that ServerID) the level (ActorLevel). Receiving a done task credits its reward (in fen) to the
 * role's wallet, once; the wallet record lists what was received. Withdrawing goes to a bound
 * Alipay or WeChat account, and binding one needs their app and its sign-in, which this machine
 * lacks: no way is bound, no withdrawal is ever asked, and the bind and withdraw calls are not served.
 */
package com.q1.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.q1.standin.server.StandinAccounts.Account;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RedPacketActivity {

    static final String SETTING = "q1.standin.redpacket";
    static final int ID = 1;
    static final String NAME = "冲级红包";
    /** The one task type (a tab of the red-packet page). */
    static final int TYPE_ID = 1;
    /** Rewards go to the wallet (mode 1 would withdraw a done task's reward at once). */
    static final int MODE_WALLET = 0;
    static final int ERROR_NOT_RECEIVABLE = 30002;
    /** The prize pool, in fen; what was received is paid out of it. */
    static final long POOL = 100000;
    /** The tasks: {role level to reach, reward in fen}. */
    private static final int[][] TASKS = {{5, 100}, {10, 200}, {30, 500}};
    /** The amounts one may ask to withdraw, in fen. */
    private static final int[] AMOUNTS = {100, 300, 500, 1000};

    private final StandinServer server;
    private final Set<Integer> servers = new LinkedHashSet<>();
    /** The activity's end in seconds (the SDK counts down to it): seven days after the start. */
    private final long deadline = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
    private final Map<String, Role> roles = new HashMap<>();
    private final Map<Integer, Role> byRecord = new HashMap<>();
    /** The role each account last asked about (the withdrawal amounts name no role). */
    private final Map<Long, Role> lastRole = new HashMap<>();
    private int nextRecord = 1001;
    private long paidOut;

    /** A role that asked: its task records (ids firstRecord...), what it received, its wallet. */
    private static final class Role {
        final String actorId;
        final int worldId;
        final int firstRecord;
        final Set<Integer> received = new LinkedHashSet<>();
        final List<Map<String, Object>> walletRecords = new ArrayList<>();
        long wallet;

        Role(String actorId, int worldId, int firstRecord) {
            this.actorId = actorId;
            this.worldId = worldId;
            this.firstRecord = firstRecord;
        }
    }

    RedPacketActivity(StandinServer server) {
        this.server = server;
        runOn(System.getProperty(SETTING, "").split(","));
    }

    synchronized void runOn(String... serverIds) {
        servers.clear();
        for (String id : serverIds) {
            if (id.trim().matches("\\d+")) {
                servers.add(Integer.parseInt(id.trim()));
            }
        }
    }

    /** The page of the page host under sdk_hongbao: the rules, or the address page of goods prizes. */
    synchronized String page(String path) {
        if (servers.isEmpty()) {
            return "红包活动暂未开启。";
        }
        if (!path.endsWith("/rule.html")) {
            return NAME + "：奖励都是现金红包，领取后存入钱包，无需填写收货地址。";
        }
        StringBuilder rules = new StringBuilder(NAME + "规则：");
        for (int[] task : TASKS) {
            rules.append(String.format("角色等级达到%d级，得红包%.2f元；", task[0], task[1] / 100.0));
        }
        return rules.append("领取的红包存入钱包，可提现到已绑定的支付宝或微信。").toString();
    }

    synchronized void handle(StandinRequest r, String cmd) throws IOException {
        String worldId = r.param("worldid");
        boolean open = worldId != null ? servers.contains(parseInt(worldId))
                : !servers.isEmpty() && String.valueOf(ID).equals(r.field("redpacketid"));
        if (!open) {
            r.fail(SdkApiHandler.ERROR_NO_RED_PACKET, "红包活动暂未开启");
            return;
        }
        if (cmd.equals("redpacket/verify/isexist")) {
            // Empty icon names: the SDK shows its bundled red-packet icons. The message is the
            // title of its red-packet centre.
            Map<String, Object> icons = new LinkedHashMap<>();
            icons.put("iconCollapse", "");
            icons.put("iconExpand", "");
            icons.put("iconBanner", "");
            r.json(200, StandinRequest.envelope(0, NAME, icons));
            return;
        }
        Account account = server.accounts.ofToken(r.bearer(), "access");
        if (account == null) {
            r.error(401, StandinRequest.ERROR_TOKEN, "登录已失效，请重新登录");
            return;
        }
        String actorId = r.param("actorid");
        Role role = actorId == null ? null : roles.get(actorId);
        if (worldId != null) {
            if (r.required("actorid") == null) {
                return;
            }
            if (role == null) {
                role = new Role(actorId, parseInt(worldId), nextRecord);
                roles.put(actorId, role);
                for (int i = 0; i < TASKS.length; i++) {
                    byRecord.put(nextRecord++, role);
                }
            }
            lastRole.put(account.userId, role);
        }
        switch (cmd) {
            case "redpacket/main":
                r.ok(main(role));
                break;
            case "redpacket/taskdetails":
                r.ok(String.valueOf(TYPE_ID).equals(r.param("typeid")) ? tasks(role) : List.of());
                break;
            case "redpacket/wallet/receive":
                receive(r);
                break;
            case "redpacket/wallet/record":
                r.ok(role == null ? List.of() : role.walletRecords);
                break;
            case "redpacket/withdraw/main":
                // No Alipay or WeChat account is bound (withdrawWeChat, withdrawAlipay absent).
                Map<String, Object> ways = new LinkedHashMap<>();
                long wallet = role == null ? 0 : role.wallet;
                ways.put("virtualWalletAmount", String.valueOf(wallet));
                ways.put("typeList", List.of(type(wallet)));
                r.ok(ways);
                break;
            case "redpacket/withdraw/template":
                Role asked = lastRole.get(account.userId);
                List<Map<String, Object>> amounts = new ArrayList<>();
                for (int amount : AMOUNTS) {
                    Map<String, Object> template = new LinkedHashMap<>();
                    template.put("amount", amount);
                    template.put("isValidity", asked != null && amount <= asked.wallet);
                    amounts.add(template);
                }
                r.ok(amounts);
                break;
            case "redpacket/withdraw/record":
                // No withdrawal was ever asked (none can be: no way is bound).
                r.ok(List.of());
                break;
            default:
                break;
        }
    }

    /** The activity (RedPacketEntity) for the role: its pool, deadline, rules, tab and wallet. */
    private Map<String, Object> main(Role role) {
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("redpacketid", ID);
        main.put("prizePool", POOL - paidOut);
        main.put("deadLineTime", deadline);
        main.put("virtualWalletAmount", role.wallet);
        main.put("describeUrl", "https://kefu." + server.domain + "/sdk_hongbao/rule.html");
        main.put("alipayAppId", "");
        main.put("weixinAppId", "");
        // No exchange page, no recommended tasks on the first page.
        main.put("redPacketExchangeH5Url", "");
        main.put("isHomePage", 0);
        main.put("floatBtnPercentage", 100);
        main.put("iconCollapse", "");
        main.put("iconExpand", "");
        Map<String, Object> tab = type(role.wallet);
        tab.remove("amount");
        tab.put("sort", 1);
        main.put("redPacketTasks", List.of(tab));
        return main;
    }

    private static Map<String, Object> type(long amount) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("amount", amount);
        type.put("mode", MODE_WALLET);
        type.put("typeId", TYPE_ID);
        type.put("typeName", "等级红包");
        return type;
    }

    /** The role's tasks (RedPacketTaskDetailEntity): 0 not done, 1 done, 2 received. */
    private List<Map<String, Object>> tasks(Role role) {
        int level = level(role);
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (int i = 0; i < TASKS.length; i++) {
            Map<String, Object> task = type(TASKS[i][1]);
            task.put("recordId", role.firstRecord + i);
            // 0: cash (1 would be goods, sent to the address page)
            task.put("type", 0);
            task.put("name", NAME);
            task.put("image", "");
            task.put("desc", desc(i));
            task.put("status", role.received.contains(i) ? 2 : level >= TASKS[i][0] ? 1 : 0);
            task.put("sort", i + 1);
            tasks.add(task);
        }
        return tasks;
    }

    /** The highest level the reports gave the role on its server. */
    private int level(Role role) {
        int level = 0;
        for (StandinServer.Report report : server.reports()) {
            Map<String, Object> fields = report.fields;
            if (role.actorId.equals(String.valueOf(fields.get("ActorID")))
                    && parseInt(String.valueOf(fields.get("ServerID"))) == role.worldId) {
                level = Math.max(level, parseInt(String.valueOf(fields.get("ActorLevel"))));
            }
        }
        return level;
    }

    /**
     * Credits the rewards of the done tasks named (of the task type named), each once; refuses all
     * if one can't be received.
     */
    private void receive(StandinRequest r) throws IOException {
        if (r.required("rewardidlist") == null) {
            return;
        }
        JsonElement list = r.json == null ? null : r.json.get("rewardidlist");
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement id : list != null && list.isJsonArray() ? (JsonArray) list : new JsonArray()) {
            ids.add(id.getAsInt());
        }
        if (ids.isEmpty()) {
            r.fail(ERROR_NOT_RECEIVABLE, "没有要领取的奖励");
            return;
        }
        for (int id : ids) {
            Role role = byRecord.get(id);
            // Each task record is of the one task type, which the request names.
            if (role == null || !String.valueOf(TYPE_ID).equals(r.field("typeid"))) {
                r.fail(ERROR_NOT_RECEIVABLE, "没有这个奖励");
                return;
            }
            int task = id - role.firstRecord;
            if (role.received.contains(task)) {
                r.fail(ERROR_NOT_RECEIVABLE, "奖励已领取");
                return;
            }
            if (level(role) < TASKS[task][0]) {
                r.fail(ERROR_NOT_RECEIVABLE, "任务未完成");
                return;
            }
        }
        for (int id : ids) {
            Role role = byRecord.get(id);
            int task = id - role.firstRecord;
            role.received.add(task);
            role.wallet += TASKS[task][1];
            paidOut += TASKS[task][1];
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("title", desc(task));
            record.put("amount", TASKS[task][1]);
            record.put("createTime", System.currentTimeMillis() / 1000);
            record.put("isPlus", true);
            role.walletRecords.add(0, record);
        }
        r.json(200, StandinRequest.envelope(0, "领取成功", ""));
    }

    private static String desc(int task) {
        return "角色等级达到" + TASKS[task][0] + "级";
    }

    private static int parseInt(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
