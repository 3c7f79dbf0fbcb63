/*
 * Holds one invite between a reward's payer and a referee: the payer's conditions copied from a
 * Reward, the referee's counter-terms, the status, timestamps and comment flags. The getters
 * ending in Friendly turn raw codes and lists into display text. They look up degree,
 * work-experience and pay-after-months codes in SelectList. getNotMatchFields compares each payer
 * condition with its referee counterpart and joins the referee's differing values with " | ".
 * getMatchTip counts those parts to pick a summary phrase. createGson and toJson serialize the
 * invite with custom City and Position adapters.
 */
package com.syrera.app.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;

public class Invite extends Entity {

    public static final int TYPE_REFEREE = 2;
    public static final int TYPE_PAYER = 1;

    /**
     * Values of status; getStatusFriendly has a label for each of them except STATUS_COMMENTED.
     */
    public static final int STATUS_CLOSE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_INVITING = 1;
    public static final int STATUS_ACCEPT = 2;
    public static final int STATUS_JOIN = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_COMMENTED = 5;

    //主要字段
    public String title;//赏金主题
    public String rewardId;//赏金Id
    public int type;//赏金类型
    public String payerId;//发放人Id
    public String payer;//发放人昵称
    public String payerAvatar;//发放人头像

    //发放人条件
    public int payerDegreeRequired;//学历要求
    public int payerWorkExRequired;//经验要求
    public String payerSexRequired;//性别要求
    public int payerPayAfterMonths;//在职几个月后发放
    public int payerBounty;//赏金金额
    public ArrayList<String> payerSkillRequired;//特殊技能要求
    public ArrayList<Position> payerPosition;//职位
    public Industry payerIndustry;//行业
    public ArrayList<City> payerCity;//内推岗位所在城市
    public String payerMemo;//备注
    public int payerSalary;//工资待遇

    //被推荐者信息
    public int refereeBounty;//赏金
    public String refereeId;//内推者Id
    public String referee;//被推荐者
    public String refereeAvatar;//被推荐者头像
    public String refereeRealName;//被推荐者姓名
    public String refereeCompanyName;//被推荐者公司名称
    public String refereeIdCardNumber;//被推荐者身份证号
    public int refereeDegreeRequired;//学历要求
    public String refereeSexRequired;//性别要求
    public int refereeWorkExRequired;//经验要求
    public ArrayList<String> refereeSkillRequired;//技能要求
    /**
     * The referee side holds single values where the payer side holds lists; getNotMatchFields
     * compares city by substring and position by exact joined text.
     */
    public Position refereePosition;//职位
    public Industry refereeIndustry;//行业
    public City refereeCity;//城市
    public String refereeMemo;//备注
    public int refereePayAfterMonths;//在职
    public ArrayList<Prove> proves; //被推荐者证明材料
    public int refereeSalary;//工资待遇

    public boolean assured;//有担保

    /**
     * A new invite, from either constructor, starts as STATUS_INIT until status is written
     * directly.
     */
    public int status = STATUS_INIT;

    public String inviteTime;//邀约时间
    public String acceptTime;//接受时间
    public String expectPayTime;//预计打款时间
    public String closeReason;//关闭原因
    public String closeMan;//关闭人
    public String payTime;//支付时间
    public String joinTime;//加入时间
    public String closeTime;//关闭时间

    public boolean dispute = false;//是否有异议
    public boolean payerCommented = false;//赏金发放人是否发表了点评
    public boolean refereeCommented = false;//内推者是否发表了点评

    public String lastUpdateTime;//最后一次状态变更时间

    public Invite() {
    }

    /**
     * 将赏金信息复制给邀约
     */
    public Invite(Reward reward) {
        this();
        this.type = reward.type;

        this.rewardId = reward.id;
        this.payerId = reward.userId;
        this.payer = reward.nickName;
        this.payerAvatar = reward.avatar;
        this.payerBounty = reward.bounty;
        // These lists are assigned by reference, so the invite and the Reward share the same list
        // objects afterwards.
        this.payerCity = reward.city;
        this.payerIndustry = reward.industry;
        this.payerMemo = reward.memo;
        this.payerPayAfterMonths = reward.payAfterMonths;
        this.payerPosition = reward.position;
        this.payerSalary = reward.salary;

        // Degree, sex, work experience and skill requirements are copied only for
        // Reward.TYPE_TALENT; for other types they stay 0 or null.
        if (type == Reward.TYPE_TALENT) {
            this.payerDegreeRequired = reward.degreeRequired;
            this.payerSexRequired = reward.sexRequired;
            this.payerWorkExRequired = reward.workExRequired;
            this.payerSkillRequired = reward.skillRequired;
        }

    }

    public boolean hasDispute() {
        return dispute;
    }

    public boolean hasPayerCommented() {
        return payerCommented;
    }

    public boolean hasRefereeCommented() {
        return refereeCommented;
    }

    /**
     * A null argument leaves proves unchanged; otherwise proves is replaced by one Prove per name,
     * each with images still null.
     */
    public void setProves(ArrayList<String> set) {
        if (set != null) {
            this.proves = new ArrayList<Prove>();
            for (String name : set) {
                this.proves.add(new Prove(name));
            }
        }
    }

    /**
     * Returns only the lead-in phrase; the differing values themselves come from
     * getNotMatchFields.
     */
    public String getMatchTip() {

        String notMatchStr = getNotMatchFields();

        // Each " | " separates one differing item, so the part count is the mismatch count: "a |
        // b" splits into 2 parts, giving 8 matches and the "大部份" text; an empty string means all
        // 10 match.
        int matchCount = StringUtils2.isEmpty(notMatchStr) ? 10 : 10 - notMatchStr.split("\\|").length;//10表示条件总数--增加条件后需更改

        // Nine matches give the "almost all" text. The other comparisons are strictly greater: with
        // 7 matches, 7 / 10.0 is not > 0.7, so it falls through to the "> 0.4" text.
        return 10 == matchCount ? "接受了您所有的条件" : (matchCount / 10.0 >= 0.9 ? "几乎接受了您所有条件,除了:" : (matchCount / 10.0 > 0.7 ? "接受了您大部份条件,除了:" : (matchCount / 10.0 > 0.4 ? "更改了您几乎一半的条件:" : "您一半以上的条件,他都做了更改:")));
    }

    /**
     * Checks ten conditions in a fixed order: bounty, city, degree, industry, pay-after-months,
     * position, salary, sex, skills and work experience. Each mismatch appends the referee's
     * display value, so the text shows what the referee proposed, not what the payer asked for.
     */
    public String getNotMatchFields() {
        StringBuffer sb = new StringBuffer();

        // Bounty is the only item appended without a separator, so when it matches, the text
        // begins with " | ".
        if (payerBounty != refereeBounty)
            sb.append(getRefereeBountyFriendly()).append("酬金");
        // Substring test: a payer city text of "北京,上海" contains a referee city "上海", so that
        // counts as a match. An unset referee city gives "", which is found at index 0 and also
        // matches.
        if (getPayerCityFriendly().indexOf(getRefereeCityFriendly()) == -1)
            sb.append(" | ").append(getRefereeCityFriendly());
        if (payerDegreeRequired != refereeDegreeRequired)
            sb.append(" | ").append(getRefereeDegreeRequiredFriendly());
        // An unset referee industry or sex is compared as "不限", as the payer side reads it.
        if (!getPayerIndustryFriendly().equals(refereeIndustry == null ? "不限" : getRefereeIndustryFriendly()))
            sb.append(" | ").append(getRefereeIndustryFriendly());
        if (payerPayAfterMonths != refereePayAfterMonths)
            sb.append(" | ").append(getRefereePayAfterMonthsFriendly());
        // The payer side is all names joined by commas, so a payer list of two positions never
        // equals a single referee position name.
        if (!getPayerPositionFriendly().equals(getRefereePositionFriendly()))
            sb.append(" | ").append(getRefereePositionFriendly());
        if (payerSalary != refereeSalary)
            sb.append(" | ").append(getRefereeSalaryFriendly()).append("工资");
        if (!getPayerSexRequiredFriendly().equals(StringUtils2.isEmpty(refereeSexRequired) ? "不限" : getRefereeSexRequiredFriendly()))
            sb.append(" | ").append(getRefereeSexRequiredFriendly());
        // Both sides are newline-joined lists, so the same skills in a different order count as a
        // mismatch.
        if (!getPayerSkillRequiredFriendly().equals(getRefereeSkillRequiredFriendly()))
            sb.append(" | ").append(getRefereeSkillRequiredFriendly());
        if (payerWorkExRequired != refereeWorkExRequired)
            sb.append(" | ").append(getRefereeWorkExRequiredFriendly());

        // When the text starts with the separator, deleting its first two characters removes " |"
        // from the front.
        if (sb.length() > 0 && sb.charAt(0) == ' ')
            sb.delete(0, 2);

        return sb.toString();
    }

    public String getStatusFriendly() {
        return getStatusFriendly(status);
    }

    /**
     * Any value without a case, STATUS_COMMENTED included, yields an empty string.
     */
    public static String getStatusFriendly(int s) {
        String statusStr = "";
        switch (s) {
            case STATUS_CLOSE:
                statusStr = "已关闭";
                break;
            case STATUS_INIT:
                statusStr = "初始化";
                break;
            case STATUS_INVITING:
                statusStr = "申请中";
                break;
            case STATUS_ACCEPT:
                statusStr = "已接受";
                break;
            case STATUS_JOIN:
                statusStr = "已入职";
                break;
            case STATUS_SUCCESS:
                statusStr = "领赏成功";
                break;
        }
        return statusStr;
    }

    /**
     * Joins the position names with commas: positions A and B give "A,B". A null or empty list
     * gives "".
     */
    public String getPayerPositionFriendly() {
        if (payerPosition == null || payerPosition.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (Position p : payerPosition) {
            sb.append(p.name)
                    .append(",")
            ;
        }

        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    public String getPayerCityFriendly() {
        if (payerCity == null || payerCity.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (City c : payerCity) {
            sb.append(c.name)
                    .append(",")
            ;
        }

        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * 薪资待遇
     */
    public String getPayerSalaryFriendly() {
        // 0 means unset and shows as ""; 8000 gives "8000元".
        return payerSalary == 0 ? "" : String.format("%d元", payerSalary);
    }

    /**
     * Joins skills with newlines, then removes the last newline, so ["a","b"] gives "a\nb".
     */
    public String getPayerSkillRequiredFriendly() {
        if (payerSkillRequired == null || payerSkillRequired.size() == 0)
            return "";

        StringBuffer sb = new StringBuffer();
        for (String skill : payerSkillRequired) {
            sb.append(skill).append("\n");
        }
        sb.deleteCharAt(sb.lastIndexOf("\n"));

        return sb.toString();
    }

    /**
     * Returns the name of the SelectList entry whose value string equals the month count. A count
     * of 0 or less, or no matching entry, gives "".
     */
    public String getPayerPayAfterMonthsFriendly() {
        if (payerPayAfterMonths > 0) {
            for (SelectList.SelectEntity d : SelectList.getPayAfterMonthsList()) {
                if (d.value.equals(String.valueOf(payerPayAfterMonths)))
                    return d.name;
            }
        }

        return "";
    }

    public String getPayerBountyFriendly() {
        return payerBounty == 0 ? "" : String.format("%d元", payerBounty);
    }

    /**
     * An empty payer sex shows as "不限", while the referee getter returns "" in that case;
     * getNotMatchFields bridges the two.
     */
    public String getPayerSexRequiredFriendly() {
        return StringUtils2.isEmpty(payerSexRequired) ? "不限" : payerSexRequired;
    }

    /**
     * Unlike the referee version, there is no zero guard here, so 0 is looked up in the list as
     * well.
     */
    public String getPayerWorkExRequiredFriendly() {
        for (SelectList.SelectEntity d : SelectList.getWorkExRequiredList()) {
            if (d.value.equals(String.valueOf(payerWorkExRequired)))
                return d.name;
        }

        return "";
    }

    public String getPayerDegreeRequiredFriendly() {
        for (SelectList.SelectEntity d : SelectList.getDegreeRequiredList()) {
            if (d.value.equals(String.valueOf(payerDegreeRequired)))
                return d.name;
        }

        return "";
    }

    public String getRefereePositionFriendly() {
        return refereePosition == null ? "" : refereePosition.name;
    }

    public String getRefereeCityFriendly() {
        return refereeCity != null ? refereeCity.name : "";
    }

    /**
     * 薪资待遇
     */
    public String getRefereeSalaryFriendly() {
        return refereeSalary == 0 ? "" : String.format("%d元", refereeSalary);
    }

    /**
     * 赏金Friendly
     */
    public String getRefereeBountyFriendly() {
        return refereeBounty == 0 ? "" : String.format("%d元", refereeBounty);
    }

    /**
     * Summarizes only the payer conditions that are set, out of six: bounty, city, degree,
     * position, salary and sex. It uses the same separator and leading-trim rule as
     * getNotMatchFields.
     */
    public String getPayerConditionBrief() {
        StringBuffer sb = new StringBuffer();

        if (payerBounty > 0)
            sb.append(getPayerBountyFriendly()).append("酬金");
        if (!StringUtils2.isEmpty(getPayerCityFriendly()))
            sb.append(" | ").append(getPayerCityFriendly());
        if (payerDegreeRequired > 0)
            sb.append(" | ").append(getPayerDegreeRequiredFriendly());
        if (payerPosition != null)
            sb.append(" | ").append(getPayerPositionFriendly());
        if (payerSalary > 0)
            sb.append(" | ").append(getPayerSalaryFriendly()).append("工资");
        if (!StringUtils2.isEmpty(payerSexRequired))
            sb.append(" | ").append(getPayerSexRequiredFriendly());

        if (sb.length() > 0 && sb.charAt(0) == ' ')
            sb.delete(0, 2);

        return sb.toString();
    }

    /**
     * A null industry reads "不限" here but "" on the referee side.
     */
    public String getPayerIndustryFriendly() {
        if (payerIndustry == null)
            return "不限";

        return payerIndustry.name;
    }

    public String getRefereeIndustryFriendly() {
        return refereeIndustry == null ? "" : refereeIndustry.name;
    }

    public String getRefereePayAfterMonthsFriendly() {
        if (refereePayAfterMonths > 0) {
            for (SelectList.SelectEntity d : SelectList.getPayAfterMonthsList()) {
                if (d.value.equals(String.valueOf(refereePayAfterMonths)))
                    return d.name;
            }
        }

        return "";
    }

    public String getRefereeSexRequiredFriendly() {
        return StringUtils2.isEmpty(refereeSexRequired) ? "" : refereeSexRequired;
    }

    /**
     * A code of 0 is not looked up and gives "".
     */
    public String getRefereeWorkExRequiredFriendly() {
        if (refereeWorkExRequired != 0) {
            for (SelectList.SelectEntity d : SelectList.getWorkExRequiredList()) {
                if (d.value.equals(String.valueOf(refereeWorkExRequired)))
                    return d.name;
            }
        }

        return "";
    }

    public String getRefereeSkillRequiredFriendly() {
        if (refereeSkillRequired == null || refereeSkillRequired.size() == 0)
            return "";

        StringBuffer sb = new StringBuffer();
        for (String skill : refereeSkillRequired) {
            sb.append(skill).append("\n");
        }
        sb.deleteCharAt(sb.lastIndexOf("\n"));

        return sb.toString();
    }

    public String getRefereeDegreeRequiredFriendly() {
        if (refereeDegreeRequired != 0) {
            for (SelectList.SelectEntity d : SelectList.getDegreeRequiredList()) {
                if (d.value.equals(String.valueOf(refereeDegreeRequired)))
                    return d.name;
            }
        }

        return "";
    }

    /**
     * True only when proves is non-null and every Prove has at least one image; an empty, non-null
     * list counts as true.
     */
    public boolean hasProves() {
        if (proves != null) {
            for (Prove prove : proves) {
                if (prove.images == null || prove.images.size() == 0)
                    return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Registers adapters for City and Position, so those fields, including list elements, are
     * written and read through them rather than by reflection.
     */
    public static Gson createGson() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(City.class, new City.CityGsonAdapter())
                .registerTypeAdapter(Position.class, new Position.JsonAdapter())
                .create();
        return gson;
    }

    /**
     * Builds a new Gson with the adapters on each call.
     */
    public String toJson() {
        Gson gson = createGson();

        return gson.toJson(this, Invite.class);
    }

    /**
     * One piece of proof material: a name plus image references. images starts null, and hasProves
     * treats null the same as empty.
     */
    public static class Prove extends Entity {
        public String name;
        public ArrayList<String> images;

        public Prove(String name) {
            this.name = name;
        }
    }
}
