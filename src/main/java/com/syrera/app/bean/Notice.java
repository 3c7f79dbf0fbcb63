/*
 * Stores notifications for the logged-in user through a greenDAO NoticeDao. Static methods add,
 * delete and page through rows, and a constructor turns a NotificationMessage into a row. initDao
 * fetches the DAO lazily into a static field, and every static method calls it first.
 */
package com.syrera.app.bean;

import com.syrera.app.AppContext;
import com.syrera.app.db.DaoManager;
import com.syrera.app.db.NoticeDao;
import com.syrera.app.message.DisputeOperationMessage;
import com.syrera.app.message.RewardOperationMessage;
import com.syrera.app.message.WalletOperationMessage;
import com.syrera.app.util.StringUtils2;

import io.rong.message.NotificationMessage;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

public class Notice extends Entity{

    public static final String TYPE_FRIEND = "1";
    public static final String TYPE_REWARD = "2";
    public static final String TYPE_WALLET = "3";
    public static final String TYPE_DISPUTE = "4";

    public Long id;
    public String userId;//通知接收者Id
    public String type;//通知类型;1: 好友;2: 赏金;3: 钱包;4: 异议;
    public String objectId;//相关Id
    public String content;//内容为相关通知消息
    public String createTime;

    /**
     * Shared by all static methods; it stays null until the first initDao call.
     */
    private static NoticeDao noticeDao = null;

    private static void initDao() {
        if (noticeDao == null) {
            noticeDao = DaoManager.getInstance(AppContext.getInstance().getApplicationContext()).getDaoSession().getNoticeDao();
        }
    }

    /**
     * Inserts the row, or replaces the one with the same key.
     */
    public static void addOrUpdate(Notice entity) {
        initDao();
        noticeDao.insertOrReplace(entity);
    }

    public static void delete(Long id) {
        initDao();
        noticeDao.deleteByKey(id);
    }

    /**
     * Pages start at 1 and show the current login user's notices of one type, newest first: page 3
     * with pageSize 20 skips 40 rows.
     */
    public static List<Notice> load(String type, int page, int pageSize) {
        initDao();
        return noticeDao
                .queryBuilder()
                .where(NoticeDao.Properties.UserId.eq(AppContext.getInstance().getLoginUid()),
                        NoticeDao.Properties.Type.eq(type))
                .orderDesc(NoticeDao.Properties.CreateTime)
                .limit(pageSize)
                .offset((page - 1) * pageSize)
                .list();
    }

    public Notice(Long id, String userId, String type, String content, String createTime) {
        super();
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
    }

    /**
     * The type comes from the message subclass; any other subclass leaves type null, and
     * TYPE_FRIEND is never set here.
     */
    public Notice(String recipientId, NotificationMessage msg, long createTime) {
        super();
        this.userId = recipientId;
        this.createTime = StringUtils2.formatDate(new Date(createTime));

        if (msg instanceof RewardOperationMessage) {
            type = TYPE_REWARD;
        } else if (msg instanceof WalletOperationMessage) {
            type = TYPE_WALLET;
        }else if (msg instanceof DisputeOperationMessage) {
            type = TYPE_DISPUTE;
        }

        try {
            // content is the message's encoded bytes read as UTF-8 text. If that encoding fails,
            // content stays null.
            this.content = new String(msg.encode(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when content is null or empty.
     */
    public byte[] toByte() {
        byte[] c = null;
        if (!StringUtils2.isEmpty(content)) {
            try {
                c = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        return c;
    }
}
