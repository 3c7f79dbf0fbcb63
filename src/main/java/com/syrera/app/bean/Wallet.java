/*
 * Holds the user's balances and bound payout accounts. isBankCard decides whether a pay code means
 * a bank card.
 */
package com.syrera.app.bean;

import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;

/**
 * 钱包
 */
@SuppressWarnings("serial")
public class Wallet extends Entity {
	public double money;// 余额
	public double rewardMoney;// 悬赏中的金额
	public double earnMoney;// 已赚取的金额
	public ArrayList<PayAccount> accounts;// 绑定的支付账号

	public boolean hasAccount() {
		return accounts != null && !accounts.isEmpty();
	}

	public boolean noMoney() {
		// Zero and negative balances both count as no money.
		return money <= 0;
	}

	/**
	 * True for a bank card: a code that is none of the third-party pay types of
	 * SelectList.getPayTypeList.
	 */
	public static boolean isBankCard(String thirdPayCode) {
		for (SelectList.SelectEntity item : SelectList.getPayTypeList()) {
			// The list's value is the receiver of equals, so a null code matches no entry and is
			// taken as a bank card.
			if (item.value.equals(thirdPayCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 支付账号
	 */
	public static class PayAccount extends Entity {
		public String thirdPayCode;// 支付类型代码
		public String thirdPayName;// 支付类型名称
		public String account;// 账号
		public String realName;// 真实姓名

		/**
		 * Returns the name of the first required field left empty, or "" when all are filled.
		 */
		public String checkedRequired() {
			if (StringUtils2.isEmpty(thirdPayCode)) {
				return "支付类型";
			} else if (StringUtils2.isEmpty(account)) {
				// Checks run in order: pay type, then account, then real name. Example: a filled
				// code that is outside the pay type list, with an empty account, gives the bank
				// card label.
				return isBankCard(thirdPayCode) ? "银行卡号" : "账号";
			} else if (StringUtils2.isEmpty(realName)) {
				return "真实姓名";
			}
			return "";
		}

		/** The label of the account in the pick list. */
		@Override
		public String toString() {
			// A null field prints as the text null.
			return String.format("%s %s(%s)", thirdPayName, account, realName);
		}
	}
}
