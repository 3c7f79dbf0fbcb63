// Stand-in of the app's backend: its small dictionaries (positions with their skills, industries, schools, majors).
package com.syrera.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Trees under the root code "1": a node's code is its parent's code plus two digits. Positions have three levels
 * (category, position, skill; a position's skills field joins its skills' names), industries one.
 */
final class Dict {
    private static final String[] POSITION_TREE = {
            "技术|Java工程师:Java,Spring,MySQL|Android工程师:Android,Java,Kotlin|iOS工程师:iOS,Objective-C,Swift"
                    + "|Web前端:HTML,CSS,JavaScript|PHP工程师:PHP,MySQL,Linux",
            "产品|产品经理:需求分析,Axure,原型设计|游戏策划:数值策划,关卡设计,剧情设计",
            "设计|UI设计师:Photoshop,Sketch,交互设计|游戏美术:原画,3D建模,动画",
            "运营|新媒体运营:微信运营,文案,活动策划|用户运营:数据分析,社群运营,用户增长",
            "职能|人事:招聘,培训,薪酬绩效|行政:办公管理,后勤,会务|会计:记账,报税,成本核算|财务:财务分析,预算,审计"};
    private static final String[] INDUSTRY_NAMES = {"互联网", "计算机软件", "电子商务", "网络游戏", "银行", "保险", "证券",
            "教育培训", "机械制造", "汽车", "餐饮", "物流"};
    private static final String[] COLLEGES = {"北京大学", "清华大学", "复旦大学", "浙江大学", "上海交通大学", "南京大学",
            "武汉大学", "中山大学", "北京理工大学", "华中科技大学"};
    private static final String[] SCHOOLS = {"北京四中", "人大附中", "上海中学", "华南师大附中", "杭州二中"};
    private static final String[] MAJORS = {"计算机科学与技术", "软件工程", "电子信息工程", "通信工程", "会计学", "金融学",
            "市场营销", "人力资源管理", "工商管理", "汉语言文学", "英语", "机械工程"};

    static final List<JsonObject> POSITIONS = new ArrayList<>(), INDUSTRIES = new ArrayList<>();

    static {
        for (int i = 0; i < POSITION_TREE.length; i++) {
            String[] parts = POSITION_TREE[i].split("\\|");
            String cat = code("1", i);
            POSITIONS.add(node(cat, "1", parts[0], ""));
            for (int j = 1; j < parts.length; j++) {
                String[] pos = parts[j].split(":");
                String code = code(cat, j - 1);
                POSITIONS.add(node(code, cat, pos[0], pos[1]));
                String[] skills = pos[1].split(",");
                for (int k = 0; k < skills.length; k++) {
                    POSITIONS.add(node(code(code, k), code, skills[k], ""));
                }
            }
        }
        for (int i = 0; i < INDUSTRY_NAMES.length; i++) {
            INDUSTRIES.add(node(code("1", i), "1", INDUSTRY_NAMES[i], ""));
        }
    }

    private Dict() {
    }

    private static String code(String parent, int index) {
        return parent + String.format("%02d", index + 1);
    }

    private static JsonObject node(String code, String parent, String name, String skills) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", code);
        o.addProperty("code", code);
        o.addProperty("parentCode", parent);
        o.addProperty("name", name);
        o.addProperty("skills", skills);
        return o;
    }

    static JsonArray children(List<JsonObject> tree, String parentCode) {
        JsonArray a = new JsonArray();
        for (JsonObject o : tree) {
            if (o.get("parentCode").getAsString().equals(parentCode)) {
                a.add(o.deepCopy());
            }
        }
        return a;
    }

    /** Categories and positions (not skills) whose name holds the word. */
    static JsonArray searchPositions(String word) {
        JsonArray a = new JsonArray();
        for (JsonObject o : POSITIONS) {
            if (o.get("code").getAsString().length() <= 5 && has(o.get("name").getAsString(), word)) {
                a.add(o.deepCopy());
            }
        }
        return a;
    }

    /** type 1: colleges, else middle schools; as [{_id, name}]. */
    static JsonArray searchSchools(int type, String word) {
        return names(type == 1 ? COLLEGES : SCHOOLS, word);
    }

    static JsonArray searchMajors(String word) {
        return names(MAJORS, word);
    }

    private static JsonArray names(String[] names, String word) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            if (has(names[i], word)) {
                JsonObject o = new JsonObject();
                o.addProperty("_id", String.valueOf(i + 1));
                o.addProperty("name", names[i]);
                a.add(o);
            }
        }
        return a;
    }

    private static boolean has(String name, String word) {
        return word == null || name.toLowerCase().contains(word.toLowerCase());
    }

    /** The position code itself and the codes of its parents in the tree. */
    static List<String> lineage(String code) {
        List<String> codes = new ArrayList<>();
        for (String c = code; c != null; ) {
            codes.add(c);
            String parent = null;
            for (JsonObject o : POSITIONS) {
                if (o.get("code").getAsString().equals(c)) {
                    parent = o.get("parentCode").getAsString();
                }
            }
            c = parent;
        }
        return codes;
    }
}
