/*
 * Real-name certification request: user, name, sex, ID card number and two picture fields, plus an
 * audit status that getStatusFriendly maps to display text.
 */
package com.syrera.app.bean;

public class RealNameCert extends Entity{

    public static final int STATUS_FAIL = - 1;//审核失败
    public static final int STATUS_PROCESSING = 0;//审核中
    public static final int STATUS_SUC = 1;//审核成功

    public String userId;
    public String realName;//真实姓名
    public String sex;//性别
    public String idCardNumber;//身份证号
    public String pic1;//身份证正面
    public String pic2;//身份证反面
    public int status;// 0: 审核中;1:同意;-1:不同意
    public String auditTime;//审核时间
    public String failReason;//不同意原因
    public String createTime;

    /**
     * status stays 0 here, which is STATUS_PROCESSING.
     */
    public RealNameCert(String userId, String realName, String sex) {
        super();
        this.userId = userId;
        this.realName = realName;
        this.sex = sex;
    }

    public String getStatusFriendly() {
        switch (this.status) {
            case STATUS_FAIL:
                return "认证失败";
            case STATUS_SUC:
                return "认证成功";
            case STATUS_PROCESSING:
                return "认证中";
            // Any other status code shows as unknown.
            default:
                return "未知";
        }
    }
}
